package feature;

import android.app.Application;

import modules.ModuleApplication;

/**
 * Start-up hook of the feature module; nothing of that module is in this source to set up.
 */
public class FeatureModuleApplication implements ModuleApplication {
    @Override
    public void onCreate(Application application) {
    }
}
