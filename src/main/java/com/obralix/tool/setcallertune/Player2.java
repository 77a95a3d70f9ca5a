/*
 * Plays one audio file whose path arrives in the "audiourl" extra and shows the file name as the
 * title. A MediaPlayer is prepared and started synchronously in onCreate. The single button's
 * label follows the player state: the completion listener resets it, clicks toggle pause and
 * resume, and onDestroy releases the player.
 */
package com.obralix.tool.setcallertune;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Plays the ringtone CreateRingtone just made, whose path arrives under "audiourl".
 */
public class Player2 extends AppCompatActivity {

    MediaPlayer mediaPlayer;
    Button playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(FLAG_FULLSCREEN, FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player2);
        String path = getIntent().getStringExtra("audiourl");
        TextView titleText = findViewById(R.id.player_title);
        playButton = findViewById(R.id.player_play);
        // String.valueOf turns a missing extra into the text "null", so the title shows "null"
        // instead of throwing.
        titleText.setText(new File(String.valueOf(path)).getName());

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            // prepare() blocks until the source is ready. Any failure is logged and the label
            // stays as laid out, but the player object still exists for the listeners set below.
            mediaPlayer.prepare();
            mediaPlayer.start();
            playButton.setText("Pause");
        } catch (Exception e) {
            Log.e("Player2", "Cannot play " + path, e);
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setText("Play");
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // isPlaying is false both after pause and after completion, so start() here
                    // either resumes or plays a finished file again.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playButton.setText("Play");
                    } else {
                        mediaPlayer.start();
                        playButton.setText("Pause");
                    }
                } catch (Exception e) {
                    Log.e("Player2", "Play/pause failed", e);
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Frees the native player; the object cannot be used after this.
        mediaPlayer.release();
        super.onDestroy();
    }
}
