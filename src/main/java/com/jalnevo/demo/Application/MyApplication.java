package com.jalnevo.demo.Application;

import android.app.Application;
import android.content.Context;

import com.justalk.cloud.juslogin.LoginDelegate;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static Context getContextInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LoginDelegate.init(this);
    }
}
