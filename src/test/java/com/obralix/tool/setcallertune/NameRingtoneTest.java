/*
 * Robolectric tests for the name-ringtone maker and the saved-ringtone list. Helpers build a
 * CreateRingtone with a typed name, press play and read the shadow TextToSpeech's last spoken
 * text. Another helper clicks a generate button and advances the clock until an activity start is
 * recorded. Others drive a row's popup menu and the delete confirmation dialog. Generated files
 * are expected under the external NameRingtone folder, and TestSupport.clearFileProviderCache runs
 * before each test.
 */
package com.obralix.tool.setcallertune;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NameRingtoneTest {

    /**
     * Resolved against Robolectric's external storage root; the assertions below expect every
     * generated file directly inside it.
     */
    private final File DIR = new File(Environment.getExternalStorageDirectory(), "NameRingtone");
    /** Robolectric's engine then writes no file, as a device's engine writes it after the call. */
    private static final String LATER = "robolectric.enableShadowTtsSynthesisToFileWriteToFileSuppression";

    /**
     * setup() creates, starts and resumes the activity before the name is typed. The name goes in
     * untrimmed, so " " reaches the app as is.
     */
    private CreateRingtone maker(String name) {
        CreateRingtone a = Robolectric.buildActivity(CreateRingtone.class).setup().get();
        ((EditText) a.findViewById(R.id.edit_txt)).setText(name);
        return a;
    }

    /**
     * Reads the engine through the static CreateRingtone.tts field, not through the activity
     * passed in.
     */
    private String spoken(Activity a) {
        a.findViewById(R.id.btn_play).performClick();
        return shadowOf(CreateRingtone.tts).getLastSpokenText();
    }

    /** Clicks id, advances past the delayed post and returns the started intent. */
    private Intent generate(CreateRingtone a, int id) throws Exception {
        a.findViewById(id).performClick();
        // Each poll advances the simulated clock by one second, so a delayed start is reached. The
        // assertion fails the test if idleUntil never sees a started intent.
        assertTrue(TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            return shadowOf(a).peekNextStartedActivity() != null;
        }));
        // The text joins the default prefix, the name and the default phrase, with no space
        // between the first two: "Hey" + "Sam" + "Your Phone is ringing , please answer the phone
        // ".
        assertEquals("HeySamYour Phone is ringing , please answer the phone ",
                shadowOf(CreateRingtone.tts).getLastSynthesizeToFileText());
        // The peek in the loop leaves the intent queued; this get consumes it so later checks see
        // the next one.
        return shadowOf(a).getNextStartedActivity();
    }

    private void named(String path) {
        // The path must be the folder, then the name in lower case, then digits, then
        // "_namering.mp3", for example sam42_namering.mp3.
        assertTrue(path, path.matches(DIR + "/sam\\d+_namering\\.mp3"));
    }

    /** The chooser offers the stream as audio. */
    private static void shares(Intent chooser, Uri stream) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual send intent is nested inside the chooser under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(stream, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static void menu(View row, String title) {
        row.findViewById(R.id.row_options_button).performClick();
        // The popup's content is a ListView of MenuItem entries. The loop clicks every entry whose
        // title matches.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            if (((MenuItem) list.getItemAtPosition(i)).getTitle().equals(title)) {
                list.performItemClick(null, i, 0);
            }
        }
    }

    private static void yes() {
        // Checks the confirmation text before pressing yes, then idles the main looper so any work
        // the click posted runs before the caller inspects rows.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want delete this?", shadowOf(d).getMessage());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void clearFileProviderCache() {
        TestSupport.clearFileProviderCache();
    }

    // Maker: empty name, prefix and phrase pickers, custom-layout toggle, volume bar.
    @Test
    public void makerSpeaksPickedText() {
        // HomeActivity is set up first so that its static sharedPreferences, which CreateRingtone
        // reads, is assigned.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // A single space counts as no name. Play, save and share must each only toast, and five
        // simulated seconds later nothing has been synthesized or started.
        CreateRingtone a = maker(" ");
        // Reports the engine as initialised successfully before the buttons are pressed.
        shadowOf(CreateRingtone.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        for (int id : new int[] {R.id.btn_play, R.id.btn_save, R.id.btn_share}) {
            ShadowToast.reset();
            a.findViewById(id).performClick();
            assertEquals("Please Enter the name !", ShadowToast.getTextOfLatestToast());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(CreateRingtone.tts).getLastSynthesizeToFile());
        assertNull(shadowOf(a).getNextStartedActivity());

        ((EditText) a.findViewById(R.id.edit_txt)).setText("Sam");
        assertEquals("HeySamYour Phone is ringing , please answer the phone ", spoken(a));
        a.findViewById(R.id.btn_prefix).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        a.findViewById(R.id.btn_set).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnr_4).performClick();
        assertEquals("MisterSamPlease pick up call", spoken(a));
        a.findViewById(R.id.btn_prefix).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        a.findViewById(R.id.btn_set).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnr_0).performClick();
        assertEquals("Sam", spoken(a));

        View custom = a.findViewById(R.id.lnr_custom);
        // The enable button toggles the custom layout: the first click hides it, the second shows
        // it again.
        a.findViewById(R.id.btn_enable).performClick();
        assertEquals(View.GONE, custom.getVisibility());
        a.findViewById(R.id.btn_enable).performClick();
        assertEquals(View.VISIBLE, custom.getVisibility());

        ((SeekBar) a.findViewById(R.id.seekBarVolume)).setProgress(50);
        assertEquals(7, a.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("50%", ((TextView) a.findViewById(R.id.textViewVolume)).getText().toString());
    }

    // Save opens Player2 on the TTS file and plays it; the engine writes the file later, and
    // only then is it registered, with its size.
    @Test
    public void saveOpensPlayer() throws Exception {
        TestSupport.playableMedia();
        // The property is cleared in finally, so later tests get an engine that writes files even
        // if generate fails.
        System.setProperty(LATER, "true");
        CreateRingtone a;
        Intent intent;
        try {
            a = maker("Sam");
            intent = generate(a, R.id.btn_save);
        } finally {
            System.clearProperty(LATER);
        }
        String path = intent.getStringExtra("audiourl");
        named(path);
        assertEquals(Player2.class.getName(), intent.getComponent().getClassName());
        // Save finishes the maker as it opens the player.
        assertTrue(a.isFinishing());
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(a.getContentResolver()).getInsertStatements();
        // Nothing is inserted into MediaStore at this point. rows is read again below without
        // refetching, so the same list shows the insert made after onDone.
        assertTrue(rows.isEmpty());
        // Writes a 3000-byte file at the generated path, then fires onDone with that path as the
        // utterance id. The insert must then record both the path and the size 3000.
        TestSupport.write(DIR, new File(path).getName(), 3000);
        shadowOf(CreateRingtone.tts).getUtteranceProgressListener().onDone(path);
        assertEquals(path, rows.get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(3000L, (long) rows.get(0).getContentValues().getAsLong(MediaStore.MediaColumns.SIZE));
        // Built from the intent the maker started, so Player2 reads the same "audiourl" path and
        // plays it.
        Player2 p = Robolectric.buildActivity(Player2.class, intent).setup().get();
        assertEquals(new File(path).getName(), ((TextView) p.findViewById(R.id.player_title)).getText().toString());
        assertTrue(p.mediaPlayer.isPlaying());
    }

    // Share writes the TTS file into a new NameRingtone folder, then offers it in the share chooser.
    @Test
    public void shareOffersFile() throws Exception {
        // The folder must not exist yet, so the test shows that share creates it.
        assertFalse(DIR.exists());
        CreateRingtone a = maker("Sam");
        // Makes the next synthesizeToFile report success, so the share path goes on with a written
        // file.
        shadowOf(CreateRingtone.tts).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        Intent chooser = generate(a, R.id.btn_share);
        File file = shadowOf(CreateRingtone.tts).getLastSynthesizeToFile();
        named(file.getPath());
        assertTrue(file.isFile());
        // The expected URI uses the app's provider authority, so the app must share through that
        // same authority.
        shares(chooser, FileProvider.getUriForFile(a, "com.obralix.tool.setcallertune.provider", file));
    }

    // My ringtones: the list (over 1 KB, .mp3 only, descending), row play/share/delete, popup menu, create-new.
    @Test
    public void myRingtones() throws Exception {
        TestSupport.playableMedia();
        ActivityController<HomeActivity> ctl = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = ctl.get();
        RingtoneListFragment f = (RingtoneListFragment) home.getSupportFragmentManager().findFragmentById(R.id.ringtone_fragment);
        // Before any files exist, the fragment's static empty layout is visible.
        assertEquals(View.VISIBLE, RingtoneListFragment.emptyLayout.getVisibility());
        // Sizes straddle 1 KB: the 1025- and 2048-byte .mp3 files pass, while the 1024-byte file
        // and the .wav do not, leaving two rows.
        File older = TestSupport.write(DIR, "ann1_namering.mp3", 1025);
        File newer = TestSupport.write(DIR, "bob2_namering.mp3", 2048);
        TestSupport.write(DIR, "cat3_namering.mp3", 1024);
        TestSupport.write(DIR, "dan4.wav", 2048);
        // Pausing and resuming makes the fragment pick up the new files; the idle lets the refresh
        // run.
        ctl.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, RingtoneListFragment.emptyLayout.getVisibility());
        assertEquals(2, f.recyclerView.getAdapter().getItemCount());
        View row = f.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // Descending order puts bob2 ahead of ann1, so the newer file's row is at position 0.
        assertEquals(newer.getName(), ((TextView) row.findViewById(R.id.row_title)).getText().toString());

        // The row's play button views a file URI, while share offers the FileProvider content URI.
        // The popup's Play and Share entries must do the same as the buttons.
        row.findViewById(R.id.play).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(newer), view.getData());
        assertEquals("audio/*", view.getType());
        row.findViewById(R.id.share).performClick();
        shares(shadowOf(home).getNextStartedActivity(),
                FileProvider.getUriForFile(home, "com.obralix.tool.setcallertune.provider", newer));
        menu(row, "Share");
        shares(shadowOf(home).getNextStartedActivity(),
                FileProvider.getUriForFile(home, "com.obralix.tool.setcallertune.provider", newer));
        menu(row, "Play");
        assertEquals(Uri.fromFile(newer), shadowOf(home).getNextStartedActivity().getData());

        // After the top row is deleted, position 0 re-binds to the older file. Deleting that one
        // through the menu empties the list and brings back the empty layout.
        row.findViewById(R.id.delete).performClick();
        yes();
        assertFalse(newer.exists());
        row = f.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(older.getName(), ((TextView) row.findViewById(R.id.row_title)).getText().toString());
        menu(row, "Delete");
        yes();
        assertFalse(older.exists());
        assertEquals(0, f.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, RingtoneListFragment.emptyLayout.getVisibility());

        // The empty state's create-new button leads to CreateRingtone.
        f.getView().findViewById(R.id.btn_createnew).performClick();
        assertEquals(CreateRingtone.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
