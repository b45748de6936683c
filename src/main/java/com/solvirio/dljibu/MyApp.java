/*
 * Application subclass whose onCreate only runs the superclass setup.
 */
package com.solvirio.dljibu;

import android.app.Application;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
