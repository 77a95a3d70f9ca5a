package com.obralix.tool.setcallertune;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obralix.tool.setcallertune.SplashExit.GCM.TokenRegistrationTask;

/**
 * Launcher screen: three buttons to the app's sections, with the saved tunes and wallpapers below.
 */
public class HomeActivity extends AppCompatActivity {

    /** Named after the package; CreateRingtone reads "lng" from it. */
    public static SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(FLAG_FULLSCREEN, FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        // Registers once; the task saves the "token" flag on success.
        if (!sharedPreferences.getBoolean("token", false)) {
            new TokenRegistrationTask(this).execute(getString(R.string.app_name));
        }

        findViewById(R.id.btn_tunes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, RingToneActivity.class));
            }
        });
        findViewById(R.id.btn_name_ringtone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, CreateRingtone.class));
            }
        });
        findViewById(R.id.btn_wallpapers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, WallActivity.class));
            }
        });

        // Added only on a fresh start; after recreation the fragment manager restores them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ringtone_fragment, new RingtoneListFragment())
                    .add(R.id.creation_fragment, new CreationListFragment())
                    .commit();
        }
    }
}
