package com.quarinex.main.app;

import android.app.Application;

import modules.ModuleApplication;

/**
 * Start-up hook of the main module; the module's screens need nothing set up at start.
 */
public class MainModuleApplication implements ModuleApplication {
    @Override
    public void onCreate(Application application) {
    }
}
