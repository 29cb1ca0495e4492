// Stand-in for OnekeyShare's ShareContentCustomizeCallback: lets the app fit the share to the platform picked.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Adjusts what is shared once the platform is picked.
 */
public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
