/*
 * Lists the names of the platforms passed in the "platformList" extra. Tapping a row returns that
 * platform's number as the "platformNum" extra with RESULT_OK, then closes the page.
 */
package com.quarinex.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.login.R;

import java.util.ArrayList;
import java.util.List;

import router.Route;

/**
 * The platform choice of an account on several platforms ("platformList"); the chosen one goes
 * back to the login page as "platformNum".
 */
@Route(path = "selectplatform")
public class SelectPlatformNumActivity extends KidBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_platform);
        final ArrayList<LSLoginInfoModel.Platform> platforms = getIntent().getParcelableArrayListExtra("platformList");
        List<String> names = new ArrayList<>();
        // A missing extra leaves the list empty, so there is no row to tap.
        if (platforms != null) {
            for (LSLoginInfoModel.Platform platform : platforms) {
                names.add(platform.getPlatformName());
            }
        }
        ListView listView = findViewById(R.id.lv_platform);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            // position indexes platforms directly because names was filled in the same order.
            data.putExtra("platformNum", platforms.get(position).getPlatformNum());
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
