// Stand-in for the KidPush message client (a module not in this source): the screen a message notification
// opens; it reports the click and shows the message.
package com.quarinex.kidpush.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.quarinex.kidpush.internal.KidPushClient;
import com.quarinex.kidpush.model.KidPushResponse;

public class KMessageActivity extends Activity {
    public static final String EXTRA_MESSAGE = "kidpush_message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KidPushResponse message = (KidPushResponse) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        TextView text = new TextView(this);
        if (message != null) {
            text.setText(message.getTitle() + "\n" + message.getContent());
            KidPushClient client = KidPushClient.getCurrent();
            if (client != null) client.onPushResult(message, 4);
        }
        setContentView(text);
    }
}
