/*
 * Hosts one KidH5Fragment in h5_fragment_container and routes back presses to it. The fragment is
 * added only on a fresh start; after recreation, the FragmentManager restores the existing one.
 * Subclasses can override createH5Fragment to host a different page.
 */
package com.quarinex.component.h5;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quarinex.component.R;
import com.quarinex.component.base.KidBaseActivity;

/**
 * The host of an H5 page: shows {@link KidH5FragmentWithTitle} with the intent's extras (the
 * "url" to load); back goes back in the page first.
 */
public class KidH5Activity extends KidBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kid_h5);
        // Skipped on restore, so the fragment the FragmentManager brings back is neither replaced
        // nor doubled.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.h5_fragment_container, createH5Fragment(getIntent().getExtras()))
                    .commitNow();
        }
    }

    public KidH5Fragment createH5Fragment(Bundle extras) {
        // A null extras Bundle is replaced by an empty one before it reaches getInstance.
        return KidH5FragmentWithTitle.getInstance(extras == null ? new Bundle() : extras);
    }

    public KidH5Fragment getH5Fragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.h5_fragment_container);
        return fragment instanceof KidH5Fragment ? (KidH5Fragment) fragment : null;
    }

    @Override
    public void onBackPressed() {
        KidH5Fragment fragment = getH5Fragment();
        if (fragment != null) {
            // The fragment either steps back in the WebView or finishes this activity itself, so
            // super is not called here.
            fragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
