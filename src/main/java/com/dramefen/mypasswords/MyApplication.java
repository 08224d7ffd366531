/*
 * Creates the app-wide AppComponent when the process starts and exposes it through
 * getAppComponent.
 */
package com.dramefen.mypasswords;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;

public class MyApplication extends Application {

    private AppComponent appComponent;

    public AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // In LeakCanary's analyzer process onCreate returns here, so appComponent stays null and
        // getAppComponent returns null there.
        if(LeakCanary.isInAnalyzerProcess(this))
            return;

        LeakCanary.install(this);

        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        appComponent.injectMembers(this);
    }
}
