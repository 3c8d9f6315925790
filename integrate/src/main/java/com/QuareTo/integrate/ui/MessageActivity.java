/*
 * Shows the message list under the message title and starts any Intent passed to onStartActivity.
 */
package com.QuareTo.integrate.ui;

import android.content.Intent;
import android.os.Bundle;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.base.TitleActivity;
import com.QuareTo.integrate.fragment.MessageFragment;
import com.QuareTo.integrate.interfaces.OnIntentActivityListener;

/**
 * 消息: holds MessageFragment and starts the screens it asks for.
 */
public class MessageActivity extends TitleActivity implements OnIntentActivityListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitle(getRS(R.string.message_title));
        // Skipped on recreation, because the fragment manager restores the earlier fragment itself
        // and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_message, MessageFragment.newInstance()).commit();
        }
    }

    @Override
    public void onStartActivity(Intent intent) {
        startActivity(intent);
    }
}
