/*
 * An Android screen that builds a spoken caller-ringtone sentence from a chosen prefix, a typed
 * name and a picked phrase, then speaks it, saves it or shares it through the TextToSpeech engine.
 * Save and share clear the shared `text` buffer, and a background task appends the sentence parts
 * to it. The task then queues synthesis to a timestamped file under NameRingtone, with the file
 * path as the utterance id. When the engine finishes, the utterance listener adds that file to
 * MediaStore and sets `shareUri`, which the share task reads after a fixed delay. A full-screen
 * native ad dialog is requested on creation and shown only when an ad loads.
 */
package com.obralix.tool.setcallertune;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class CreateRingtone extends AppCompatActivity implements TextToSpeech.OnInitListener
{
    /**
     * Created in showAdDialog before any ad arrives; onAdLoaded shows it and the close icon set up
     * in populateAdView dismisses it.
     */
    private Dialog adDialog;
    /**
     * The section that enableButton hides and shows.
     */
    LinearLayout customLayout;
    /**
     * State of the enable toggle: 1 means the custom section is visible with a filled checkbox, 2
     * means hidden with an empty one; only these two values are ever assigned.
     */
    int toggleState =1;
    /**
     * Builds the dialog and starts the ad request but does not show it; if no ad loads, onAdLoaded
     * never runs and the dialog stays hidden.
     */
    private void showAdDialog()
    {
        adDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        adDialog.setContentView(R.layout.ad_dailog_ads);
        adDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout cvNativeAd  =   adDialog.findViewById(R.id.cv_native_ad_f);
        LinearLayout nativeAdContainer  =   adDialog.findViewById(R.id.native_ad_container_f);
        loadNativeAd(cvNativeAd,nativeAdContainer);
    }
    /**
     * Binds a loaded ad to the inflated view: it picks a video or an image for the media slot,
     * registers each asset view with the ad view, fills the text assets, and hides any optional
     * asset the ad lacks.
     */
    private void populateAdView(UnifiedNativeAd nativead, UnifiedNativeAdView adview)
    {
        VideoController mVideoController = nativead.getVideoController();
        MediaView mMediaView = adview.findViewById(R.id.ad_media);
        ImageView closeButton = adview.findViewById(R.id.ic_close);
        // Closing goes through the activity's adDialog field rather than the view, so it works on
        // whichever dialog showAdDialog created last.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adDialog.dismiss();
            }
        });
        ImageView mImageView = adview.findViewById(R.id.ad_image);
        // With video content the MediaView is used and the ImageView hidden; otherwise the first
        // image in the ad's image list is drawn and the MediaView hidden.
        if (mVideoController.hasVideoContent()) {
            adview.setMediaView(mMediaView);
            mImageView.setVisibility(View.GONE);
            mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        } else {
            adview.setImageView(mImageView);
            mMediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativead.getImages();
            mImageView.setImageDrawable(images.get(0).getDrawable());
        }
        // Each asset view is registered with the ad view before it is filled; the casts below
        // expect the layout to use a TextView, Button, ImageView or RatingBar for these ids.
        adview.setHeadlineView(adview.findViewById(R.id.ad_headline));
        adview.setBodyView(adview.findViewById(R.id.ad_body));
        adview.setCallToActionView(adview.findViewById(R.id.ad_call_to_action));
        adview.setIconView(adview.findViewById(R.id.ad_app_icon));
        adview.setPriceView(adview.findViewById(R.id.ad_price));
        adview.setStarRatingView(adview.findViewById(R.id.ad_stars));
        adview.setStoreView(adview.findViewById(R.id.ad_store));
        adview.setAdvertiserView(adview.findViewById(R.id.ad_advertiser));

        ((TextView) adview.getHeadlineView()).setText(nativead.getHeadline());
        ((TextView) adview.getBodyView()).setText(nativead.getBody());
        ((Button) adview.getCallToActionView()).setText(nativead.getCallToAction());
        // Icon, price, store, star rating and advertiser are optional, so each one is hidden when
        // the ad returns null for it and shown otherwise, which keeps no stale value from an
        // earlier ad.
        if (nativead.getIcon() == null) {
            adview.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adview.getIconView()).setImageDrawable(
                    nativead.getIcon().getDrawable());
            adview.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativead.getPrice() == null) {
            adview.getPriceView().setVisibility(View.GONE);
        } else {
            adview.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adview.getPriceView()).setText(nativead.getPrice());
        }
        if (nativead.getStore() == null) {
            adview.getStoreView().setVisibility(View.GONE);
        } else {
            adview.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adview.getStoreView()).setText(nativead.getStore());
        }
        if (nativead.getStarRating() == null) {
            adview.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adview.getStarRatingView())
                    .setRating(nativead.getStarRating().floatValue());
            adview.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativead.getAdvertiser() == null) {
            adview.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adview.getAdvertiserView()).setText(nativead.getAdvertiser());
            adview.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Hands the ad to the view only after every asset view has been registered and filled.
        adview.setNativeAd(nativead);
    }

    /**
     * Requests one native ad for the unit id in the admob_native string. A loaded ad is inflated
     * into the full-screen layout and placed in nativeAdContainer. A failure hides cvNativeAd and
     * logs the error code.
     */
    public void loadNativeAd(final LinearLayout cvNativeAd, final LinearLayout nativeAdContainer)
    {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativead) {
                // Inflated with no parent because it is added to the container by hand just below.
                UnifiedNativeAdView adview = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.s_ad_unit_admob_full_screen, null);
                populateAdView(nativead, adview);
                // Clearing first keeps a single ad view in the container if this callback runs
                // more than once.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adview);
            }
        });
        // Default video options, attached through the first set of native ad options.
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        adOptions.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptions.build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // The dialog is never shown on failure, so only the card inside it is hidden here.
                cvNativeAd.setVisibility(View.GONE);
                Log.i("dsityadmobnative", "onAdFailedToLoad: "+i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Any exception from showing the dialog is swallowed so that the card is still
                // made visible below.
                try{
                    adDialog.show();
                }catch (Exception e)
                {

                }
                cvNativeAd.setVisibility(View.VISIBLE);
            }
        });

        // A second options object that asks for custom mute-this-ad support and sets the AdChoices
        // placement value, passed to the builder after the first.
        NativeAdOptions.Builder adChoicesOptions = new NativeAdOptions.Builder();
        adChoicesOptions.setRequestCustomMuteThisAd(true);
        adChoicesOptions.setAdChoicesPlacement(0);
        builder.withNativeAdOptions(adChoicesOptions.build());
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Static, so every instance of this activity shares one engine. Each onCreate replaces it, and
     * onDestroy stops it and shuts it down.
     */
    public static TextToSpeech tts;

    ImageView saveButton, shareButton;
    ImageButton enableButton;
    ImageView playButton, backButton;
    EditText nameInput;
    /**
     * Written by PhrasePickerDialog together with phoneText; the sentence builders read phoneText,
     * not this field.
     */
    String phrase;
    Button prefixButton;
    TextView prefixText;
    TextView phoneText;
    Button setButton;
    TextView volumeText;
    SeekBar volumeSeekBar;

    /**
     * Reassigned by each save or share task before the output file path is built.
     */
    File outputDir;

    /**
     * Shared sentence buffer: speakText and the save and share click handlers clear it, and the
     * tasks append to it from a background thread.
     */
    StringBuilder text = new StringBuilder();

    /**
     * Set from onDone by addToMediaStore and scanMediaFile; the share task's delayed runnable
     * reads whatever value it holds then, which is null if no file has been finished in this
     * activity.
     */
    Uri shareUri;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_ringtone_list);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The ad request starts before the speech engine is created; the two do not depend on each
        // other.
        showAdDialog();

        // The activity itself is the init listener, so the engine only gets its language once
        // onInit reports success.
        tts = new TextToSpeech(this, this);
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                // A saved file is registered once the engine has written it; its id is its path.
                // Speech from the play button has no id.
                if (utteranceId != null) {
                    addToMediaStore(utteranceId);
                    // Runs after addToMediaStore and overwrites shareUri. On every SDK other than
                    // KitKat the shared Uri is therefore the FileProvider Uri.
                    scanMediaFile(utteranceId);
                }
            }

            @Override
            public void onError(String utteranceId) {
            }
        });
        // Starts in state 1, so the first tap on enableButton hides the custom section.
        toggleState = 1;
        customLayout = findViewById(R.id.lnr_custom);
        saveButton = findViewById(R.id.btn_save);
        shareButton = findViewById(R.id.btn_share);
        playButton = findViewById(R.id.btn_play);
        nameInput = findViewById(R.id.edit_txt);
        prefixButton = findViewById(R.id.btn_prefix);
        prefixText = findViewById(R.id.txt_refix);
        backButton = findViewById(R.id.back);
        // Default prefix, and below it a default phrase that matches the second row of the phrase
        // picker.
        prefixText.setText("Hey");

        phoneText = findViewById(R.id.txt_phone);
        phoneText.setText("Your Phone is ringing , please answer the phone ");

        setButton = findViewById(R.id.btn_set);

        setButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Stops any speech in progress before the picker opens.
                if(tts!=null)tts.stop();
                Dialog dialog = new PhrasePickerDialog(CreateRingtone.this);
                dialog.show();
                dialog.setCancelable(true);
            }
        });
        // Back is routed through onBackPressed, which only delegates to the default behaviour.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        enableButton=findViewById(R.id.btn_enable);
        enableButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                if (toggleState == 1) {
                    customLayout.setVisibility(View.GONE);
                    enableButton.setBackgroundResource(R.drawable.checkbox_unfill);
                    toggleState = 2;
                } else if (toggleState == 2) {
                    customLayout.setVisibility(View.VISIBLE);
                    enableButton.setBackgroundResource(R.drawable.checkbox_fill);
                    toggleState = 1;
                }
            }
        });
        // The label and seek bar start from the music stream's current level, computed below.
        volumeText = findViewById(R.id.textViewVolume);
        volumeSeekBar = findViewById(R.id.seekBarVolume);
        // Final so the seek bar listener below can use the same AudioManager.
        final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // A percentage of the music stream's own number of volume steps
        float currentVolumePercentage = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // For example, a stream volume of 7 of 15 steps gives 7 * 100 / 15 = 46.67, shown as 46%.
        volumeText.setText(((int) currentVolumePercentage) + "%");
        volumeSeekBar.setProgress((int) currentVolumePercentage);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Maps the 0–100 seek position back to the stream's steps: a position of 50 of 15
                // steps gives 750 / 100 = 7.5, truncated to step 7.
                float currentVolume = progress * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Both log lines are debug output; only the truncated step count reaches
                // setStreamVolume.
                Log.d("Volume", currentVolume + "'1");
                float currentVolumeper = currentVolume / 100.0F;
                Log.d("Volume", currentVolumeper + "'2");
                volumeText.setText(progress + "%");
                // Makes the hardware volume keys adjust the music stream while this screen is in
                // front.
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                // Flags of 0 change the level without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentVolumeper, 0);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view)
            {
                if(tts!=null)tts.stop();
                // A name that is empty or only whitespace is rejected with a toast and no task
                // starts.
                if (nameInput.getText().toString().trim().isEmpty())
                {

                    Toast.makeText(getApplicationContext(), "Please Enter the name !", Toast.LENGTH_LONG).show();

                }
                else
                {
                    // Cleared here because the task only appends; without this, the previous
                    // sentence would be prefixed to the new one.
                    text.setLength(0);
                    new SaveRingtoneTask().execute();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v)
            {
                if(tts!=null)tts.stop();
                if (nameInput.getText().toString().trim().isEmpty())
                {
                    Toast.makeText(getApplicationContext(), "Please Enter the name !", Toast.LENGTH_LONG).show();

                }
                else
                {
                    // Same reset as for saving, since ShareRingtoneTask appends to the same
                    // buffer.
                    text.setLength(0);
                    new ShareRingtoneTask().execute();
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // speakText checks the name and builds the sentence itself.
                speakText();
            }
        });
        // Prefix choices; picking "None" makes every sentence builder skip the prefix, because
        // they compare against it case-insensitively.
        final CharSequence[] sequences = {"None", "Hey", "Hi", "Mister", "Miss", "Doctor", "Dear", "Excuse me", "Officer", "Detective", "Cornel", "Chief", "What’s up"};
        prefixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tts!=null)tts.stop();
                AlertDialog.Builder prefix = new AlertDialog.Builder(CreateRingtone.this);
                prefix.setTitle("Add Prefix");

                prefix.setItems(sequences, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The list index maps straight into the same array, so the label shows
                        // exactly the chosen entry.
                        prefixText.setText(sequences[i]);
                    }
                });
                prefix.create().show();
            }
        });

    }
    /**
     * Generates the file and then offers it through the share chooser; onDone registers it.
     */
    class ShareRingtoneTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Created in onPreExecute; onPostExecute only acts while this dialog is still showing.
         */
        ProgressDialog progressDialog = null;
        String filePath;
        @SuppressLint("WrongThread")
        @Override
        protected Boolean doInBackground(Void... params) {
            // Parts are joined with no separator added: prefix "Hey", name "abc" and the phrase
            // "please answer the phone " give "Heyabcplease answer the phone ".
            if (!prefixText.getText().toString().equalsIgnoreCase("None")) {
                text.append(prefixText.getText().toString());
            }
            text.append(nameInput.getText().toString());
            if (!phoneText.getText().toString().equalsIgnoreCase("None")) {
                text.append(phoneText.getText().toString());
            }

            // Output goes to "NameRingtone" under the external storage root, made if missing.
            outputDir = new File(Environment.getExternalStorageDirectory() + "/NameRingtone");
            outputDir.mkdirs();
            HashMap<String, String> myHash = new HashMap<>();
            // The name is lower-cased and followed by the current time in milliseconds; name "Abc"
            // at time 123 gives NameRingtone/abc123_namering.mp3, so saves of one name made at
            // different milliseconds get different files.
            filePath = outputDir + "/" + nameInput.getText().toString().toLowerCase() + System.currentTimeMillis() + "_namering.mp3";
            // The file path doubles as the utterance id, so onDone knows which file is written.
            myHash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, filePath);


            // synthesizeToFile only queues the work; the engine writes the file afterwards, and
            // onDone then registers it and sets shareUri.
            tts.synthesizeToFile(text.toString(), myHash, filePath);
            // True is returned whatever synthesizeToFile reports.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Runs on the main thread, so the Handler is bound to the main looper, and the delayed
            // runnable runs there too, 3000 ms later.
            if (progressDialog != null && progressDialog.isShowing()) {
                Log.e("", "Share file path" + shareUri);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        try {
                            // The chooser gets shareUri as the stream; its value depends on which
                            // onDone calls have finished before the delay ends.
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("audio/*");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                            startActivity(Intent.createChooser(shareIntent, "Share File"));
                        } catch (Exception e) {
                            // A failure to open the chooser is only logged; the progress dialog
                            // has already been dismissed.
                            Log.e("", "Error :: " + e.getMessage());
                        }


                    }
                }, 3000);
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the screen stays blocked until the delayed
            // runnable dismisses it.
            progressDialog = new ProgressDialog(CreateRingtone.this);
            progressDialog.setMessage("Please Wait , Creating Ringtone ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
    /**
     * Generates the file in the background, then opens Player2 on the main thread; onDone
     * registers it.
     */
    class SaveRingtoneTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Created in onPreExecute and dismissed by the delayed runnable in onPostExecute.
         */
        ProgressDialog progressDialog = null;
        String filePath;

        @SuppressLint("WrongThread")
        @Override
        protected Boolean doInBackground(Void... params) {
            // Builds the sentence exactly as ShareRingtoneTask does, joining prefix, name and
            // phrase with no separator.
            if (!prefixText.getText().toString().equalsIgnoreCase("None")) {
                text.append(prefixText.getText().toString());
            }
            text.append(nameInput.getText().toString());
            if (!phoneText.getText().toString().equalsIgnoreCase("None")) {
                text.append(phoneText.getText().toString());
            }

            outputDir = new File(Environment.getExternalStorageDirectory() + "/NameRingtone");
            outputDir.mkdirs();

            HashMap<String, String> myHash = new HashMap<>();
            // Same naming rule as the share task; this path is also what Player2 receives.
            filePath = outputDir + "/" + nameInput.getText().toString().toLowerCase() + System.currentTimeMillis() + "_namering.mp3";
            myHash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, filePath);


            // Only queues synthesis; onDone adds the file to MediaStore once the engine has
            // written it.
            tts.synthesizeToFile(text.toString(), myHash, filePath);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // After 4000 ms the dialog is dismissed and Player2 opens with the raw file path in
            // the "audiourl" extra.
            if (progressDialog != null && progressDialog.isShowing()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Intent intent = new Intent(CreateRingtone.this, Player2.class);
                        intent.putExtra("audiourl", filePath);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack and leads to
                        // onDestroy, which stops the static engine and shuts it down.
                        finish();
                    }
                }, 4000);
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CreateRingtone.this);
            progressDialog.setMessage("Please Wait , Creating Ringtone ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Phrase picker: each of the nine rows sets phoneText and the activity's phrase field to one
     * fixed string, then closes; the first row sets "None", which makes the sentence builders
     * leave the phrase out.
     */
    public class PhrasePickerDialog extends Dialog {
        public PhrasePickerDialog(@NonNull Context context) {
            super(context);
            setContentView(R.layout.file_text);
             LinearLayout  lnr_0 = findViewById(R.id.lnr_0);
             LinearLayout lnr_1 = findViewById(R.id.lnr_1);
             LinearLayout lnr_2 = findViewById(R.id.lnr_2);
             LinearLayout lnr_3 = findViewById(R.id.lnr_3);
             LinearLayout lnr_4 = findViewById(R.id.lnr_4);
            LinearLayout lnr_5 = findViewById(R.id.lnr_5);
            LinearLayout lnr_6 = findViewById(R.id.lnr_6);
            LinearLayout lnr_7 = findViewById(R.id.lnr_7);
            LinearLayout lnr_8 = findViewById(R.id.lnr_8);

            lnr_0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // phoneText is the activity's field, reached directly because this is an inner
                    // class.
                    phoneText.setText("None");
                    outer().phrase = "None";
                    dismiss();
                }
            });
            lnr_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phoneText.setText("Your Phone is ringing , please answer the phone ");
                    outer().phrase = "Your Phone is ringing , please answer the phone ";
                    dismiss();
                }
            });

            lnr_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phoneText.setText("please answer the phone ");
                    outer().phrase = "please answer the phone ";
                    dismiss();
                }
            });

            lnr_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phoneText.setText("your phone is ringing");
                    outer().phrase = "your phone is ringing";
                    dismiss();
                }
            });

            lnr_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phoneText.setText("Please pick up call");
                    outer().phrase = "Please pick up call";
                    dismiss();
                }
            });

            lnr_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phoneText.setText("Someone is calling you, take your phone");
                    outer().phrase = "Someone is calling you, take your phone";
                    dismiss();
                }
            });

            lnr_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phoneText.setText("Please receive your call");
                    outer().phrase = "Please receive your call";
                    dismiss();
                }
            });

            lnr_7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phoneText.setText("Please check your phone, Call is receiving");
                    outer().phrase = "Please check your phone, Call is receiving";
                    dismiss();
                }
            });

            lnr_8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phoneText.setText("Your phone is ringing please take a look");
                    outer().phrase = "Your phone is ringing please take a look";
                    dismiss();
                }
            });
        }
        /**
         * Inside the anonymous listeners, this refers to the listener, so this accessor is how
         * they reach the enclosing activity's phrase field.
         */
        final CreateRingtone outer() {
            return CreateRingtone.this;
        }
    }

    @Override
    public void onDestroy() {
        // Stops any queued speech before the shutdown that releases the engine.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    /**
     * On success, sets the engine's language to a Locale built from the "lng" preference in
     * HomeActivity.sharedPreferences, with "en_US" as the default. Any exception is swallowed, and
     * a missing or unsupported language is only logged, with the engine left in place. A failed
     * init is logged too.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS)
        {
            try {
                int result = tts.setLanguage(new Locale(HomeActivity.sharedPreferences.getString("lng", "en_US")));
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
                    Log.e("TTS", "Language is not supported");

            }catch (Exception e)
            {

            }
        }
        else
            Log.e("TTS", "Initilization Failed");
    }

    /**
     * Speaks the same sentence that saving would produce, without writing a file.
     */
    @SuppressLint("WrongConstant")
    public void speakText ()
    {
        // Cleared at the start, so a blank name leaves the buffer empty.
        text.setLength(0);
        if (nameInput.getText().toString().trim().isEmpty())
        {
            Toast.makeText(getApplicationContext(), "Please Enter the name !", Toast.LENGTH_LONG).show();
            return;
        }
        else if (prefixText.getText().toString().equalsIgnoreCase("None")) {

            text.append(nameInput.getText().toString());
        } else {

            text.append(prefixText.getText().toString()).append(nameInput.getText().toString());
        }

        // The phrase is added unless the picker set it to "None".
        if (!phoneText.getText().toString().equalsIgnoreCase("None"))
            text.append(phoneText.getText().toString());

        if (tts!=null){
                   // Any speech still playing is replaced.
                   tts.speak(text.toString(), TextToSpeech.QUEUE_FLUSH, null);
        }
        else
            Log.e("","===Not Present Speech");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    /**
     * Registers a finished file in one of two ways. On KitKat (SDK 19) exactly, it replaces the
     * MediaStore row for the path, as addToMediaStore does, and shareUri becomes that content Uri.
     * On every other SDK, shareUri becomes a FileProvider Uri and a media-scanner broadcast is
     * sent for the file.
     */
    private void scanMediaFile(String path)
    {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
        {

            Log.e("", "android Kitkat Version File " + Build.VERSION.SDK_INT);
            // The title is the file name without its extension: NameRingtone/abc123_namering.mp3
            // gives abc123_namering. Paths come from the tasks, which end them in .mp3, so a dot
            // is present.
            String filename = path.substring(path.lastIndexOf("/") + 1);
            String filename_without_ext = filename.substring(0, filename.lastIndexOf("."));



            ContentValues content = new ContentValues();
            content.put(MediaStore.MediaColumns.DATA, path);
            content.put(MediaStore.Audio.AudioColumns.TITLE, filename_without_ext);
            content.put(MediaStore.MediaColumns.SIZE, new File(path).length());
            content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            content.put(MediaStore.Audio.Media.ARTIST, getResources().getString(R.string.app_name));
            content.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            content.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
            content.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
            content.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(path);
            Log.e("", "=====Enter ====" + newUri);

            // Any existing row for the same path is deleted first, so repeated registration of one
            // file does not leave duplicate rows.
            getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
            shareUri =  getApplicationContext().getContentResolver().insert(newUri, content);
            Log.e("","====file Scan path type%%%% path"+shareUri);

        }
        else
            {

            Log.e("", "android Version File" + android.os.Build.VERSION.SDK_INT);
            File file = new File(path);
            Uri newUri = Uri.fromFile(file);
            Log.e("", "android uri :::" + newUri);


            // The authority string has to match the FileProvider authority declared for this app,
            // or getUriForFile throws.
            shareUri = FileProvider.getUriForFile(this, "com.obralix.tool.setcallertune.provider", file);
            // The scanner broadcast carries a plain file Uri, not the FileProvider Uri that is
            // shared.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri);
            sendBroadcast(scanIntent);
        }
    }
    /**
     * Adds the file at path to the audio MediaStore as a ringtone and stores the returned Uri in
     * shareUri. It runs from onDone, after the engine has written the file and before
     * scanMediaFile.
     */
    public void addToMediaStore(String path) {

        String filename = path.substring(path.lastIndexOf("/") + 1);
        // Same title rule as in scanMediaFile: the file name with the text from its last dot
        // removed.
        String filename_without_ext = filename.substring(0, filename.lastIndexOf("."));

        ContentValues content = new ContentValues();
        content.put(MediaStore.MediaColumns.DATA, path);
        content.put(MediaStore.Audio.AudioColumns.TITLE, filename_without_ext);
        // Size is read from disk at call time; File.length gives 0 if the file is absent.
        content.put(MediaStore.MediaColumns.SIZE, new File(path).length());
        content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        content.put(MediaStore.Audio.Media.ARTIST, getResources().getString(R.string.app_name));
        // The file is marked only as a ringtone, not as a notification, alarm or music.
        content.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
        content.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
        content.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
        content.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

        //Insert it into the database
        try {

            // The content Uri is picked from the path, so a file on external storage goes to the
            // external audio table.
            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(path);
            Log.e("", "=====Enter ====" + newUri);

            // The old row for this path is deleted and a new one is inserted. If either call
            // throws, the error is logged and shareUri keeps its previous value.
            getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
            shareUri =  getApplicationContext().getContentResolver().insert(newUri, content);
            Log.e("","File &&&&& uri " +shareUri);
        }
        catch (Exception e)
        {
            Log.e("","Error" +e.getMessage());
        }
    }


}
