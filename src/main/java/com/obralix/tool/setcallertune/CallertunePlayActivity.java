/*
 * Plays one chosen tune and lets the user make it the phone's ringtone, notification or alarm
 * sound, or move on to a separate screen. Three intent extras drive everything: a display title, a
 * source location that DownloadTask fetches from, and a bare file name. Play and each set-as
 * action rescan the ringtone folder for an .mp3 with exactly that name. If one is found it is
 * played or registered in the media store; if not, the file is downloaded into that folder and
 * played when the task finishes. The single mediaPlayer field is shared by the click handlers, the
 * task's UI-thread callbacks and the lifecycle methods, and each of them checks it for null and
 * releases it before replacing it.
 */
package com.obralix.tool.setcallertune;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import utils.AppFolders;

public class CallertunePlayActivity extends AppCompatActivity {

    private LinearLayout ringtoneLayout, notificationLayout, alarmLayout, callLayout;
    ProgressBar progressBar;
    private SeekBar seekBar;
    private String downloadedPath;
    private ImageView backButton;
    /**
     * Fields rather than locals, so a match found by one set-as click carries over to later
     * clicks; only those handlers write them, and they only ever set fileFound to true.
     */
    int matchedIndex = 0;
    boolean fileFound = false;
    String currentFileName;
    /**
     * Created with the activity, then released, replaced or nulled by almost every handler below,
     * so every use first checks it for null.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    Handler handler = new Handler();
    private ImageView diskImage;
    /**
     * Static list shared by every instance; scanMusicFiles only appends, so each caller clears it
     * first and it then holds exactly the last scan's results.
     */
    public static ArrayList<String> musicFiles = new ArrayList<>();
    private String musicName, musicPath, musicMp3;
    private TextView titleText;
    private ImageView playButton, pauseButton;
    /**
     * Playback position in milliseconds, saved on pause and used as the seek target when play
     * builds a new player from the file.
     */
    int resumePosition = 0;
    /**
     * Static so that a later play click or onBackPressed can cancel the task stored here; only the
     * play handler stores it, so set-as downloads are not tracked.
     */
    private static AsyncTask<String, String, String> downloadTask;
    /**
     * Non-null only from the moment a download opens its output file until onPostExecute runs, so
     * a non-null value marks a file that may be partial; back and play delete it.
     */
    private static String downloadedFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_callertune_play);
        progressBar = findViewById(R.id.myring_list_progress);
        // Get the intent from the other activity
        Intent intent = getIntent();

        // Get the string from the intent
        musicName = intent.getStringExtra("GETMUSICNAME");
        musicPath = intent.getStringExtra("GETMUSICPATH");
        musicMp3 = intent.getStringExtra("GETMUSICMP3");

        titleText = findViewById(R.id.play_text);
        seekBar = findViewById(R.id.player_seek);
        diskImage = findViewById(R.id.play_disk);
        playButton = findViewById(R.id.play_pause);
        pauseButton = findViewById(R.id.pause_play);
        backButton = findViewById(R.id.ic_back);

        ringtoneLayout = findViewById(R.id.lay_ring);
        notificationLayout = findViewById(R.id.lay_noti);
        alarmLayout = findViewById(R.id.lay_alarm);
        callLayout = findViewById(R.id.lay_call);

        // Starts the polling loop; each tick reposts only while mediaPlayer is non-null, so the
        // loop ends at the first tick that finds it null, and pause and the prepared callbacks
        // start it again.
        updateProgress();

        Animation circle = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clock);
        circle.setRepeatMode(-1);
        diskImage.startAnimation(circle);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Also fires for programmatic changes, including every updateProgress tick; setting
            // progress back to 0 calls this listener again, and the progress > 0 test stops it
            // from repeating.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (progress > 0 && mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    releasePlayer();
                    pauseButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    seekBar.setProgress(0);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {

                // Progress is in milliseconds because the prepared callbacks set the bar's max to
                // the duration, so it can go straight to seekTo; a drag while paused is not
                // applied.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(seekBar.getProgress());

                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);
                // The old player is dropped first so a new one can be built from the file; a
                // failed release is ignored and the field stays whatever it was.
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;

                    }
                } catch (Exception ignored) {

                }
                // Rescanning on every click picks up files downloaded since the last one; the
                // match is on the text after the last slash, and the last match wins. For example,
                // "/x/song.mp3" yields "song.mp3".
                musicFiles.clear();
                scanMusicFiles(new File(AppFolders.ringtoneFolder + "/"));
                boolean musicFound = false;
                int musicIndex = 0;
                for (int i = 0; i < musicFiles.size(); i++) {
                    String musicFilePath = musicFiles.get(i);
                    currentFileName = musicFilePath.substring(musicFilePath.lastIndexOf("/") + 1);
                    // Check if the current music file matches the desired file name
                    if (musicMp3.equals(currentFileName)) {
                        musicFound = true;
                        musicIndex = i;
                    }
                }
                if (!musicFound) {
                    try {
                        // The catch also covers a click made before any task has been stored here;
                        // the old task is cancelled and its possibly partial file removed before a
                        // new download starts.
                        downloadTask.cancel(true);
                        // Check for the file and delete it if it exists
                        if (downloadedFilePath != null && new File(downloadedFilePath).exists()) {
                            new File(downloadedFilePath).delete();
                        }
                    } catch (Exception ignored) {
                    }
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.release();
                    // Plain execute uses AsyncTask's default serial executor, unlike the set-as
                    // handlers, which use the thread pool.
                    downloadTask = new DownloadTask().execute(musicPath);
                } else {

                    // Built from the local path; the prepared callback seeks to resumePosition
                    // before starting, so playback continues from where pause left off.
                    mediaPlayer = MediaPlayer.create(CallertunePlayActivity.this, Uri.parse(musicFiles.get(musicIndex)));
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer1) {
                            if (!mediaPlayer1.isPlaying()) {
                                updateProgress();
                                mediaPlayer1.seekTo(resumePosition);
                                mediaPlayer1.start();
                                seekBar.setMax(mediaPlayer1.getDuration());
                                seekBar.setProgress(mediaPlayer1.getCurrentPosition());
                            }
                        }
                    });
                    // Completion keeps the player, pausing it and showing the play button again,
                    // so the seek bar's later ticks still find a non-null player.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer1) {
                            mediaPlayer1.pause();
                            playButton.setVisibility(View.VISIBLE);
                            pauseButton.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);

                if (mediaPlayer != null) {
                    updateProgress();
                    mediaPlayer.pause();
                    // The position is saved because the next play click releases this player and
                    // builds a new one, which seeks back here.
                    resumePosition = mediaPlayer.getCurrentPosition();
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                }
            }
        });
        // Same scan as play, but the match is kept in fields. A missing file is only downloaded
        // and played after a network check; the user must click again once it exists to register
        // it. The version check picks the thread-pool executor so this download can run alongside
        // others.
        ringtoneLayout.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                musicFiles.clear();
                scanMusicFiles(new File(AppFolders.ringtoneFolder + "/"));
                for (int i = 0; i < musicFiles.size(); i++) {
                    String musicFilePath = musicFiles.get(i);
                    currentFileName = musicFilePath.substring(musicFilePath.lastIndexOf("/") + 1);

                    // Check if the current music file matches the desired file name
                    if (musicMp3.equals(currentFileName)) {
                        fileFound = true;
                        matchedIndex = i;
                    }
                }
                if (!fileFound) {
                    if (AppFolders.isNetworkAvailable(CallertunePlayActivity.this)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, musicPath);
                        else
                            new DownloadTask().execute(musicPath);
                    } else {
                        Toast.makeText(CallertunePlayActivity.this, "Internet Connection Not Found!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Registers the matched file as the default ringtone.
                    setAsRingtone(musicFiles.get(matchedIndex), RingtoneManager.TYPE_RINGTONE, null, null, "abc");
                }
            }
        });
        // Same flow as the ringtone action, registering the file as the default notification
        // sound.
        notificationLayout.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                musicFiles.clear();
                scanMusicFiles(new File(AppFolders.ringtoneFolder + "/"));
                for (int i = 0; i < musicFiles.size(); i++) {
                    String musicFilePath = musicFiles.get(i);
                    currentFileName = musicFilePath.substring(musicFilePath.lastIndexOf("/") + 1);

                    // Check if the current music file matches the desired file name
                    if (musicMp3.equals(currentFileName)) {
                        fileFound = true;
                        matchedIndex = i;
                    }
                }
                if (!fileFound) {
                    if (AppFolders.isNetworkAvailable(CallertunePlayActivity.this)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, musicPath);
                        else
                            new DownloadTask().execute(musicPath);
                    } else {
                        Toast.makeText(CallertunePlayActivity.this, "Internet Connection Not Found!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    setAsRingtone(musicFiles.get(matchedIndex), RingtoneManager.TYPE_NOTIFICATION, null, null, "abc");
                }
            }
        });
        // Same flow as the ringtone action, registering the file as the default alarm sound.
        alarmLayout.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                musicFiles.clear();
                scanMusicFiles(new File(AppFolders.ringtoneFolder + "/"));
                for (int i = 0; i < musicFiles.size(); i++) {
                    String musicFilePath = musicFiles.get(i);
                    currentFileName = musicFilePath.substring(musicFilePath.lastIndexOf("/") + 1);

                    // Check if the current music file matches the desired file name
                    if (musicMp3.equals(currentFileName)) {
                        fileFound = true;
                        matchedIndex = i;
                    }
                }
                if (!fileFound) {
                    if (AppFolders.isNetworkAvailable(CallertunePlayActivity.this)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, musicPath);
                        else
                            new DownloadTask().execute(musicPath);
                    } else {
                        Toast.makeText(CallertunePlayActivity.this, "Internet Connection Not Found!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    setAsRingtone(musicFiles.get(matchedIndex), RingtoneManager.TYPE_ALARM, null, null, "abc");
                }
            }
        });
        callLayout.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
                // The player is not touched here, but this activity's onPause stops and releases
                // it once the new screen covers it, so the buttons are reset to the play state
                // first.
                startActivity(new Intent(CallertunePlayActivity.this,
                        SetCardActivity.class));
            }
        });
        titleText.setText(musicName);
    }


    /**
     * Acts only while the player is playing: it stops, resets, releases and nulls it. A paused or
     * completed player is left as it is.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            // check we are playing
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                // call release to free resources
                mediaPlayer.release();
                // set the media player to null for garbage collection
                mediaPlayer = null;
            }
        }
    }

    /**
     * Lists only the top level of the folder, walking it from last to first. Files of 1024 bytes
     * or less are skipped, which excludes empty or barely started downloads. A path is kept if it
     * contains ".mp3" anywhere, so a 2000-byte "b.mp3.tmp" is kept and a 1024-byte "a.mp3" is not.
     * listFiles gives null for a missing folder, which leaves the list untouched.
     */
    private void scanMusicFiles(File directory) {
        File[] musicList = directory.listFiles();

        if (musicList != null) {
            for (int i = musicList.length - 1; i >= 0; i--) {
                String path = musicList[i].toString();

                // Check if the file is a valid music file
                File file = new File(path);
                Log.d("" + file.length(), "" + file.length());
                if (file.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else {
                    if (file.toString().contains(".mp3")) {
                        musicFiles.add(path);
                    }
                }
                System.out.println(path);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    /**
     * Describes the file to the media store with a fixed title, the MIME type audio/mp3, its size
     * and the app name as artist, and sets one of the ringtone, notification or alarm flags
     * according to type. The toast appears before the insert, whether or not the insert succeeds.
     */
    private void setAsRingtone(final String filePath, int type, String musicName, String artistName, String albumTitle) {
        File file = new File(filePath);

        ContentValues values = new ContentValues();

        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());

        values.put(MediaStore.MediaColumns.TITLE, "Set Caller Tune");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));

        String setAsToast;

        // A type other than these three is flagged as a ringtone and shows no toast.
        if (type == RingtoneManager.TYPE_RINGTONE) {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            setAsToast = "Ringtone Set Successfully";
            Toast.makeText(this, setAsToast, Toast.LENGTH_SHORT).show();
        } else if (type == RingtoneManager.TYPE_NOTIFICATION) {
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            setAsToast = "Notification Set Successfully";
            Toast.makeText(this, setAsToast, Toast.LENGTH_SHORT).show();

        } else if (type == RingtoneManager.TYPE_ALARM) {
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            setAsToast = "Alarm Set Successfully";
            Toast.makeText(this, setAsToast, Toast.LENGTH_SHORT).show();
        } else {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);


        }

        // The file gets one media store row, and the default sound points at that row.
        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        try {
            // Removing any earlier row with the same path first means repeated clicks leave one
            // row per file rather than piling up duplicates; a failed delete is ignored and the
            // insert still runs.
            getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});

        } catch (Exception ignored) {

        }

        // The insert returns the new row's URI, which becomes the system default for the given
        // type; this writes system settings, so it depends on the app being allowed to change
        // them.
        RingtoneManager.setActualDefaultRingtoneUri(this, type, getContentResolver().insert(contentUri, values));

    }

    /**
     * Runs on the main thread through the handler built in the field initializer. Each call
     * mirrors the position into the bar and starts its own 10 ms repost chain, so onCreate, pause
     * and the prepared callbacks can each leave a chain running until mediaPlayer is null.
     */
    public void updateProgress() {

        if (mediaPlayer != null) {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(progressUpdater, 10);
        }
    }

    /**
     * Kept in a field so every post reuses one runnable; each run calls updateProgress, which
     * posts it again.
     */
    Runnable progressUpdater = new Runnable() {
        public void run() {

            updateProgress();
        }
    };

    @Override
    public void onBackPressed() {
        try {
            // cancel(true) interrupts the download thread, and deleting the partial file keeps the
            // next scan from finding it; a null task throws here and is swallowed, then finish
            // runs without calling the superclass.
            downloadTask.cancel(true);
            // Check for the file and delete it if it exists
            if (downloadedFilePath != null && new File(downloadedFilePath).exists()) {
                new File(downloadedFilePath).delete();
            }

        } catch (Exception ignored) {
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and frees the player so nothing keeps playing after the screen is gone.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on every pause means returning to the screen never resumes playback by itself;
        // the user presses play, which rebuilds the player and seeks to resumePosition.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is already null after onPause, so the bar is reset to match.
        seekBar.setProgress(0);
    }


    /**
     * An inner, non-static class so its UI-thread callbacks can reach the activity's player, views
     * and path fields.
     */
    class DownloadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... urls) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                // urls[0] is musicPath. The first connection is used only for the content length,
                // then openStream opens a second request for the bytes.
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // this will be useful so that you can show a typical 0-100% progress bar
                int lengthOfFile = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream
                output = new FileOutputStream(AppFolders.ringtoneFolder + "/" + musicMp3);
                // Set only after the output file has opened, so a failure before this point leaves
                // nothing to delete; the static copy is what back and play check.
                downloadedPath = AppFolders.ringtoneFolder + "/" + musicMp3;
                downloadedFilePath = downloadedPath;
                Log.e("output", "doInBackground: " + output);

                byte[] bytes = new byte[1024];

                long total = 0;

                while ((count = input.read(bytes)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    int progress = (int) ((total * 100) / lengthOfFile);
                    // The values reach onProgressUpdate, which ignores them, so the progress bar
                    // is only shown and hidden.
                    publishProgress("" + progress);

                    // writing bytes to file
                    output.write(bytes, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Closes both streams and deletes the partial file, so it is never taken for the tune.
                try {
                    if (input != null) input.close();
                    if (output != null) output.close();
                } catch (IOException ignored) {
                }
                // Guarded by output because downloadedPath is assigned right after the output
                // stream opens, so a non-null output means the path names the file just created.
                if (output != null) new File(downloadedPath).delete();
                Log.e("Error: ", e.getMessage());

            }

            // Always null; exceptions are caught above, so onPostExecute runs after a failed
            // download too, and it tries downloadedPath rather than this result.
            return null;
        }

        // Shows the progress bar and releases the current player
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

            try {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;

                }
            } catch (Exception ignored) {

            }

        }

        /**
         * Runs on the UI thread with the percentage strings and does nothing with them.
         */
        @Override
        protected void onProgressUpdate(String... progress) {

        }

        // Plays the downloaded file once the download has finished
        @Override
        protected void onPostExecute(String file) {
            // Cleared so back and play no longer delete the finished file. AsyncTask does not call
            // this after cancel, so a cancelled download keeps the marker and its file is deleted
            // later.
            downloadedFilePath = null;

            progressBar.setVisibility(View.GONE);

            try {

                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

            } catch (Exception ignored) {
            }
            mediaPlayer = new MediaPlayer();
            try {
                // MediaPlayer.create returns null when the file can't be opened, for example after
                // a failed download deleted it; the next call then throws into the catch and
                // leaves mediaPlayer null.
                mediaPlayer = MediaPlayer.create(CallertunePlayActivity.this, Uri.parse(downloadedPath));
                downloadedPath = null;
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer1) {
                        if (!mediaPlayer1.isPlaying()) {
                            updateProgress();
                            try {
                                mediaPlayer1.start();
                            } catch (Exception ignored) {
                            }
                            mediaPlayer1.seekTo(0);
                            mediaPlayer1.start();
                            // The bar's max is the duration in milliseconds, matching the
                            // millisecond positions that updateProgress and the seek listener use.
                            seekBar.setMax(mediaPlayer1.getDuration());
                            seekBar.setProgress(mediaPlayer1.getCurrentPosition());
                        }
                    }
                });
                // As in the play handler, the player is paused and kept, and the play button comes
                // back.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer1) {
                        mediaPlayer1.pause();
                        playButton.setVisibility(View.VISIBLE);
                        pauseButton.setVisibility(View.GONE);
                    }
                });
            }catch (Exception ignored){

            }

        }
    }


}
