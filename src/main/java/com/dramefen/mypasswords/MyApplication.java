package com.dramefen.mypasswords;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    private AppComponent appComponent;

    public AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if(c.b.a.a_2.a((Context)this))
            return;

        c.b.a.a_2.a(this);

        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        appComponent.a(this);
    }
}
