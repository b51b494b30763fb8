package com.zenmetor.core;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Application class that tracks foreground and background state for the whole process, through
 * ProcessLifecycleOwner.
 */
public class MyApplication extends Application implements LifecycleObserver {

    // lets make sure we always have a `isAppInBackground` variable that we can read
    // we set by default the app in foreground
    public static Boolean isAppInBackground = false;

    // SafeDK
    public static void safedk_MyApplication_onCreate(MyApplication application) {
        // The framework onCreate must run before the observer is registered.
        application.super$onCreate();

        // this line of code means the `this` class is listening for Lifecycle
        ProcessLifecycleOwner.get().getLifecycle().addObserver(application);
    }

    /**
     * ProcessLifecycleOwner sends ON_START when the first activity starts. It sends ON_STOP after
     * a short delay once the last one stops, so rotation does not toggle the flag.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        //we has entered foreground, we make sure the static value is `false`
        isAppInBackground = false;
        Log.d("SURFER:", "isAppInBackground: "+isAppInBackground.toString() );
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        // we has entered background, we make sure the static value is `true`
        isAppInBackground = true;
        Log.d("SURFER:", "isAppInBackground: "+isAppInBackground.toString() );
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, right after the base context is attached, loads the secondary
        // dex files before onCreate needs their classes.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {

        // SafeDK
        Logger.d("SafeDK|SafeDK: App> Lcom/zenmetor/core/MyApplication;->onCreate()V");
        // This hook must run before the framework onCreate, which the wrapper call below performs.
        DexBridge.appClassOnCreateBefore(this);

        safedk_MyApplication_onCreate(this);
    }

    private void super$onCreate() {
        super.onCreate();
    }
}
