// Stand-in for the Meiqia SDK's chat screen. The chat service can't be had here, so the screen
// only shows the app key and the client info that it was opened with.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

public class MQConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(MQConfig.getAppKey() + "\n" + getIntent().getSerializableExtra(MQIntentBuilder.CLIENT_INFO));
        setContentView(text);
    }
}
