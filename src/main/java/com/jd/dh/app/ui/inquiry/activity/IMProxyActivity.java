package com.jd.dh.app.ui.inquiry.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The way into a patient's chat from outside the chat screens (push taps, deep links, web
 * pages): hands its extras (diagId, patientId and, from a push, push_type) on to the chat screen
 * and closes.
 */
public class IMProxyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent chat = new Intent();
        // The chat screen is named by a string, so renaming or moving that class is not caught at
        // compile time.
        chat.setClassName(this, "com.jd.dh.app.ui.inquiry.activity.ChattingActivity");
        // Copies every extra of the incoming intent, so whatever keys the sender set reach the
        // chat screen under the same names.
        chat.putExtras(getIntent());
        startActivity(chat);
        // Finishes at once, so this screen never stays in the back stack under the chat.
        finish();
    }
}
