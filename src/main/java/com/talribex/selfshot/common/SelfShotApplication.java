/*
 * Application subclass whose onCreate only calls the superclass, adding no startup work.
 */
package com.talribex.selfshot.common;

import android.app.Application;

public class SelfShotApplication extends Application{

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
