package com.nordabex.android.shs;

import android.app.Application;

import com.backendless.Backendless;
import com.orm.SugarContext;

/**
 * Starts the local database and the Backendless client, whose server, app and keys come from the
 * settings in res/values/settings.xml.
 */
public class ShsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SugarContext.init(this);

        Backendless.setUrl(getString(R.string.backendless_url));
        Backendless.initApp(this, getString(R.string.backendless_app_id),
                getString(R.string.backendless_secret_key), getString(R.string.backendless_version));
    }

    @Override
    public void onTerminate() {
        SugarContext.terminate();
        super.onTerminate();
    }
}
