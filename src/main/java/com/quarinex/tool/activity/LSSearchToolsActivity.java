/*
 * Shows a search box above a four-column tool grid and filters the tools passed in the menuItems
 * extra as the user types. Each text change reruns search over the full copied list and replaces
 * the grid's items. A tapped result either opens the tool's link through the router or, for a
 * restricted tool, shows a dialog instead.
 */
package com.quarinex.tool.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.component.function.behaviortrack.BehaviorTrackModel;
import com.quarinex.component.util.DensityUtil;
import com.quarinex.router.Router;
import com.quarinex.tool.model.LSB2BToolsBaseModel;
import com.quarinex.tool.view.LSB2BToolsCustomMenuLayout;

import java.util.ArrayList;
import java.util.List;

import router.Route;

/**
 * Tool search ("lssearchtools"): the tools handed over as {@code menuItems} whose name contains the
 * typed text; a tap opens the tool, or tells that it is not open to the user.
 */
@Route(path = "lssearchtools")
public class LSSearchToolsActivity extends AppCompatActivity {

    /**
     * Every tool handed over at start; search only reads it, so results are always recomputed from
     * the full set.
     */
    private final List<LSB2BToolsBaseModel> all = new ArrayList<>();
    private EditText input;
    private LSB2BToolsCustomMenuLayout result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<LSB2BToolsBaseModel> items = getIntent().getParcelableArrayListExtra("menuItems");
        if (items != null) {
            all.addAll(items);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        input.setHint("搜索工具");
        root.addView(input);
        result = new LSB2BToolsCustomMenuLayout(this);
        // Results are shown for opening, not for editing.
        result.setEditState(false);
        result.setColumnCount(4);
        result.setOnMenuItemClickListener(this::open);
        root.addView(result);
        setContentView(root);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the grid always matches the current text.
                search(s.toString());
            }
        });
    }

    /** Shows the tools whose name contains {@code key}; an empty key shows none. */
    void search(String key) {
        List<LSB2BToolsBaseModel> found = new ArrayList<>();
        // Blank or spaces-only text clears the grid; otherwise the trimmed text is matched
        // case-sensitively, e.g. the key " scan " matches a tool named "Barcode scan" but not one
        // named "Scan".
        if (!TextUtils.isEmpty(key.trim())) {
            for (LSB2BToolsBaseModel item : all) {
                // Tools without a name never match.
                if (item.getText() != null && item.getText().contains(key.trim())) {
                    found.add(item);
                }
            }
        }
        result.setItems(found, DensityUtil.dip2px(this, 40f));
    }

    public List<LSB2BToolsBaseModel> getResults() {
        return result.getItems();
    }

    private void open(View view, LSB2BToolsBaseModel item) {
        // A privilege type that is neither empty nor "0" marks a tool the user may not open, so a
        // dialog with a single button is shown instead of navigating.
        if (!TextUtils.isEmpty(item.getPrivilegeType()) && !"0".equals(item.getPrivilegeType())) {
            BaseConfirmDialog.newInstance("您暂未开通访问！").setShowCancel(false).show(getSupportFragmentManager(), null);
            return;
        }
        // The behavior-tracking model carries the tool's limit id and name to the opened page.
        Router.getInstance().build(item.getLink())
                .withParcelable("behavior_track_model", new BehaviorTrackModel("打开", item.getLimitId(), item.getText()))
                .navigation(this);
    }
}
