/*
 * Application class that keeps a static handle to itself. Only in the main process, its onCreate
 * builds the dependency component, starts tracking and registers the activity tracker, then runs
 * an init callback if one was already set. setInitCallback also ties the callback to privacy
 * consent through AppConfig, so it can run at the end of onCreate, when consent is given, or both.
 */
package com.minovex;

import androidx.appcompat.app.AppCompatDelegate;

import com.minovex.crash.callback.Callback;
import com.minovex.data.db.SudokuAlarmDataBase;
import com.minovex.di.component.AppComponent;
import com.minovex.di.component.DaggerAppComponent;
import com.minovex.di.provider.ContextHolder;

import tracking.app.core.AppTracker;

import com.minovex.common.base.BaseApplication;

public class App extends BaseApplication {
    static {
        // Runs once when the class loads, before any instance exists, so AppCompat can load vector
        // drawables from resources app-wide.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private static App instance;
    private Callback initCallback;

    public App() {
        // Set in the constructor so getInstance works even before onCreate runs.
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public static void setInstance(App instance) {
        App.instance = instance;
    }

    /**
     * Null until onCreate finishes in the main process, and it stays null in every other process.
     */
    private AppComponent sdk;

    public AppComponent getSdk() {
        return sdk;
    }

    public void setInitCallback(Callback initCallback) {
        this.initCallback = initCallback;
        // A receiver sets this after onCreate has run, while the alarm database waits for privacy
        // consent: the callback runs once consent comes and the database exists.
        AppConfig.INSTANCE.addPrivacyAgreedCallback(() -> {
            SudokuAlarmDataBase.initialize(this);
            // The lambda reads the field when it runs, so the latest callback set is invoked; each
            // call to setInitCallback adds one more lambda to AppConfig's set.
            initCallback.invoke();
        });
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        // Secondary processes stop here: they get no component, no tracking and no activity
        // tracker.
        if (!isMainProcess()) {
            return;
        }
        // The component is built and injected before tracking starts or the tracker registers, so
        // anything injected is ready for them.
        DaggerAppComponent.Builder sdkBuilder = DaggerAppComponent.builder();
        sdkBuilder.appModule(new ContextHolder(this));
        sdk = sdkBuilder.build();
        sdk.injectApp(this);
        AppTracker.init(this);
        ActivityTracker.getInstance().register(this);
        if (initCallback != null) {
            initCallback.invoke();
        }
    }
}
