package com.lantanor.pet;

import android.app.Application;

import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * The application named in the manifest. Starts what the screens expect to be running.
 */
public class PetApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Field initialisers read preferences before their screen has a context, so the
        // preferences fall back to this one.
        SharedPreferenceUtil.init(this);
        // DynamicVideoActivity downloads through FileDownloader.getImpl().
        FileDownloader.setup(this);
    }
}
