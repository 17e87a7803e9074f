package com.quarinex.tool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.quarinex.tool.fragment.LSB2BToolsEditFragment;

import router.Route;

/**
 * "All tools" ("editbabytools"): hosts the tools editor with the extras it was started with
 * ({@code isEditState, title, h5CallBack, key_appTabCodes}); started without {@code isEditState}
 * (the "add tools" entry) it edits.
 */
@Route(path = "editbabytools")
public class LSB2BAddToolsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            args.putBoolean("isEditState", getIntent().getBooleanExtra("isEditState", true));
            LSB2BToolsEditFragment fragment = new LSB2BToolsEditFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment, "tools").commitNow();
        }
    }
}
