// Stand-in for the KidPush message client (a module not in this source): restarts the push registration.
package com.quarinex.kidpush.activity;

import android.app.Activity;
import android.os.Bundle;

import com.quarinex.kidpush.internal.KidPushClient;

public class KPushRestartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KidPushClient client = KidPushClient.getCurrent();
        if (client != null) client.init(getApplicationContext());
        finish();
    }
}
