/*
 * Opens a screen that only inflates the activity_account_mange layout, with no other state or
 * logic; launch starts it from any Context with an explicit intent.
 */
package com.eb.lmh.view.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.eb.lmh.R;

public class AccountMangeActivity extends AppCompatActivity {
    public static void launch(Context context) {
        context.startActivity(new Intent(context, AccountMangeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_mange);
    }
}
