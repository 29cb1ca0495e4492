// Stand-in for ShareSDK's PlatformDb: the signed-in account of a platform (empty until signed in).
package cn.sharesdk.framework;

/**
 * The account that a platform's sign-in gave.
 */
public class PlatformDb {

    private final Platform platform;

    PlatformDb(Platform platform) {
        this.platform = platform;
    }

    public String getUserId() {
        return value("id");
    }

    public String getUserName() {
        return value("name");
    }

    /** "m", "f" or "". */
    public String getUserGender() {
        return value("gender");
    }

    public String getUserIcon() {
        return value("icon");
    }

    private String value(String field) {
        return platform.isAuthValid() ? platform.account(field) : null;
    }
}
