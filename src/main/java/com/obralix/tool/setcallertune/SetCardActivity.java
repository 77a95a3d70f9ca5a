/*
 * A full-screen screen built from activity_set_card whose only wired control is back, which
 * finishes the activity and returns to the caller.
 */
package com.obralix.tool.setcallertune;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by CallertunePlayActivity's "set as caller tune", with no extras.
 */
public class SetCardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(FLAG_FULLSCREEN, FLAG_FULLSCREEN);
        setContentView(R.layout.activity_set_card);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
