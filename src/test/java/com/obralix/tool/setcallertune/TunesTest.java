/*
 * Robolectric tests that drive the tune list and the tune player against files on disk and the
 * stub HTTP server. The tests fill the server folder or AppFolders.ringtoneFolder with zero-filled
 * files, build RingToneActivity or CallertunePlayActivity, click views and then pump the main
 * looper until background downloads land. The player treats a file of the requested name in the
 * ringtone folder as a local copy. A copy of 1024 bytes counts as absent, so the player downloads
 * the tune over it. A test that should not rely on an earlier download writes its own local file
 * first.
 */
package com.obralix.tool.setcallertune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import utils.AppFolders;

@RunWith(RobolectricTestRunner.class)
public class TunesTest {

    /**
     * Base address under which the tests expect the stub server to list its folder. Expected URLs
     * in intents are this prefix plus a file name.
     */
    private static final String FILES = "http://127.0.0.1:8917/files/";

    /**
     * Opens the player with the three extras the list's click puts on its intent. mp3 is the file
     * name looked up in the ringtone folder, and url is where a missing copy is downloaded from.
     * setup() takes the activity through create, start and resume.
     */
    private static CallertunePlayActivity play(String mp3, String url) {
        Intent i = new Intent().putExtra("GETMUSICNAME", "Tune").putExtra("GETMUSICPATH", url).putExtra("GETMUSICMP3", mp3);
        return Robolectric.buildActivity(CallertunePlayActivity.class, i).setup().get();
    }

    /**
     * Measures the list 8000 px tall so that every row gets a bound view holder, not only the
     * first screenful. Without this, findViewHolderForAdapterPosition would return null and the
     * loop would throw. A row whose view lacks myring_list_name counts as an ad. Each entry ends
     * with a comma, so four rows read "ad,Alpha Song,Beta,Gamma," and an empty adapter gives "".
     */
    private static String rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        StringBuilder s = new StringBuilder();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            TextView t = list.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.myring_list_name);
            s.append(t == null ? "ad" : t.getText()).append(',');
        }
        return s.toString();
    }

    @Test
    public void tuneListSearchesAndOpensPlayer() throws Exception {
        // Three served files of 2000 bytes each. The list shows them title-cased with underscores
        // as spaces, after one leading ad row, which gives four rows.
        File server = TestSupport.serve();
        for (String n : new String[] {"alpha_song.mp3", "beta.mp3", "gamma.mp3"}) {
            TestSupport.write(server, n, 2000);
        }
        RingToneActivity a = Robolectric.buildActivity(RingToneActivity.class).setup().get();
        RecyclerView list = a.recyclerView;
        // The file list arrives in the background, so the test pumps the looper until the four
        // rows appear.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 4));
        assertEquals("ad,Alpha Song,Beta,Gamma,", rows(list));
        EditText search = a.findViewById(R.id.search_text);
        // Filtering runs synchronously, because the asserts follow setText without idling. With no
        // match only the ad row stays, and the empty-result text shows.
        search.setText("zzz");
        assertEquals(View.VISIBLE, a.noSongFoundText.getVisibility());
        assertEquals("ad,", rows(list));
        // "ETA" matches "Beta" although the case differs, so matching ignores case. "Alpha Song"
        // and "Gamma" drop out.
        search.setText("ETA");
        assertEquals(View.GONE, a.noSongFoundText.getVisibility());
        assertEquals("ad,Beta,", rows(list));
        // Position 1 is the first song row after the ad. Its click starts the player with the
        // display name, the full server URL and the bare file name.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CallertunePlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Beta", next.getStringExtra("GETMUSICNAME"));
        assertEquals(FILES + "beta.mp3", next.getStringExtra("GETMUSICPATH"));
        assertEquals("beta.mp3", next.getStringExtra("GETMUSICMP3"));
    }

    // Row counts, ad rows at every 5th position and which item each song row shows.
    @Test
    public void adapterPlacesAdsAndSongs() {
        // Each pair is {song count, expected row count}. Positions that are multiples of 5 are
        // ads. For example, 5 songs give ad,S0,S1,S2,S3,ad,S4, which is 7 rows. Eight songs end
        // with an ad at position 10, while 4 songs end without a trailing ad.
        int[][] cases = {{0, 1}, {4, 5}, {5, 7}, {8, 11}, {12, 16}};
        for (int[] c : cases) {
            ArrayList<NamedFlag> items = new ArrayList<>();
            for (int i = 0; i < c[0]; i++) {
                // Each path /x/sN.mp3 is expected to show as "SN": the file name without its
                // extension, with the first letter raised to upper case.
                items.add(new NamedFlag("/x/s" + i + ".mp3", false, false));
            }
            RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
            list.setLayoutManager(new LinearLayoutManager(list.getContext()));
            list.setAdapter(new SearchableRingtoneAdapter(list.getContext(), items, null));
            StringBuilder want = new StringBuilder();
            // Builds the expected string. The counter i advances only on song rows, so song
            // numbers stay in order across the ad rows.
            for (int p = 0, i = 0; p < c[1]; p++) {
                want.append(p % 5 == 0 ? "ad" : "S" + i++).append(',');
            }
            assertEquals(want.toString(), rows(list));
        }
    }

    @Test
    public void localCopyPlaysAndResumesWherePaused() throws Exception {
        TestSupport.playableMedia();
        // The local copy is 2000 bytes and the URL names a file that is never written. Playback
        // can therefore only come from the local file.
        TestSupport.write(new File(AppFolders.ringtoneFolder), "local.mp3", 2000);
        CallertunePlayActivity a = play("local.mp3", FILES + "none.mp3");
        a.findViewById(R.id.play_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.mediaPlayer.isPlaying());
        // Advancing the looper clock by 300 ms moves the shadow player's position forward. Pausing
        // must then store at least 300 in resumePosition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        a.findViewById(R.id.pause_play).performClick();
        assertFalse(a.mediaPlayer.isPlaying());
        assertTrue(a.resumePosition >= 300);
        // A second play must seek to the stored position instead of starting from 0.
        a.findViewById(R.id.play_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(a.resumePosition, a.mediaPlayer.getCurrentPosition());
    }

    // A 1024-byte file is no local copy: play downloads the tune over it, then plays it.
    @Test
    public void missingCopyDownloadsThenPlays() throws Exception {
        TestSupport.playableMedia();
        TestSupport.write(TestSupport.serve(), "net.mp3", 3000);
        // The file name matches the served file, so the download overwrites this 1024-byte
        // placeholder. The final length of 3000 proves the server copy replaced it.
        File local = TestSupport.write(new File(AppFolders.ringtoneFolder), "net.mp3", 1024);
        CallertunePlayActivity a = play("net.mp3", FILES + "net.mp3");
        a.findViewById(R.id.play_pause).performClick();
        // mediaPlayer can still be null while the download runs, hence the null guard before
        // isPlaying.
        assertTrue(TestSupport.idleUntil(() -> a.mediaPlayer != null && a.mediaPlayer.isPlaying()));
        assertEquals(3000, local.length());
    }

    @Test
    public void failedOrLeftDownloadDeletesPartialFile() throws Exception {
        // Keeps the slow handler blocked mid-body until the finally block releases it.
        CountDownLatch hold = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        // Length 0 means a chunked body of unknown size. The handler sends 5000 bytes and then
        // throws, which cuts the connection mid-body so the download fails.
        server.createContext("/drop.mp3", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(new byte[5000]);
            ex.getResponseBody().flush();
            throw new IOException("connection dropped");
        });
        server.createContext("/slow.mp3", ex -> {
            // Announces 10000 bytes but sends only 5000 before blocking, so the download stays in
            // progress with a half-written file.
            ex.sendResponseHeaders(200, 10000);
            ex.getResponseBody().write(new byte[5000]);
            ex.getResponseBody().flush();
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
            ex.getResponseBody().write(new byte[5000]);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            CallertunePlayActivity dropped = play("drop.mp3", base + "/drop.mp3");
            dropped.findViewById(R.id.play_pause).performClick();
            // A hidden progress bar marks the end of the failed download. No partial drop.mp3 may
            // remain afterwards.
            assertTrue(TestSupport.idleUntil(() -> dropped.progressBar.getVisibility() == View.GONE));
            assertFalse(new File(AppFolders.ringtoneFolder, "drop.mp3").exists());

            CallertunePlayActivity a = play("slow.mp3", base + "/slow.mp3");
            a.findViewById(R.id.play_pause).performClick();
            File part = new File(AppFolders.ringtoneFolder, "slow.mp3");
            // Waits until exactly the first 5000 bytes are on disk, which proves the download is
            // mid-way.
            assertTrue(TestSupport.idleUntil(() -> part.length() == 5000));
            // Back during the download must delete the partial file before the click returns and
            // finish the activity.
            a.findViewById(R.id.ic_back).performClick();
            assertFalse(part.exists());
            assertTrue(a.isFinishing());
        } finally {
            // Releasing the latch lets the handler return, so server.stop, which waits up to one
            // second, can close its exchanges.
            hold.countDown();
            server.stop(1);
        }
    }

    @Test
    public void setsDefaultSoundsOrAsksForInternet() throws Exception {
        TestSupport.playableMedia();
        TestSupport.write(TestSupport.serve(), "set.mp3", 2000);
        CallertunePlayActivity a = play("set.mp3", FILES + "set.mp3");
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        // The real network info is kept so that it can be restored after the offline part.
        NetworkInfo online = cm.getActiveNetworkInfo();
        int[] ids = {R.id.lay_ring, R.id.lay_noti, R.id.lay_alarm};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        String[] toasts = {"Ringtone", "Notification", "Alarm"};
        // With no active network, each of the three buttons only shows a toast and starts no
        // download.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int id : ids) {
            ShadowToast.reset();
            a.findViewById(id).performClick();
            assertEquals("Internet Connection Not Found!!", ShadowToast.getTextOfLatestToast());
        }
        shadowOf(cm).setActiveNetworkInfo(online);
        File file = new File(AppFolders.ringtoneFolder, "set.mp3");
        a.findViewById(R.id.lay_ring).performClick();
        // The first online click downloads set.mp3. The test waits for all 2000 bytes and the
        // hidden progress bar.
        assertTrue(TestSupport.idleUntil(() -> file.length() == 2000 && a.progressBar.getVisibility() == View.GONE));
        String[] flags = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM};
        // With the file present, each button inserts a MediaStore row for the file. The row has
        // the app name as artist and that type's flag set, and the default sound of the matching
        // RingtoneManager type is set to it.
        for (int k = 0; k < 3; k++) {
            a.findViewById(ids[k]).performClick();
            assertEquals(toasts[k] + " Set Successfully", ShadowToast.getTextOfLatestToast());
            // The last insert statement belongs to the click just made.
            List<ShadowContentResolver.InsertStatement> rows = shadowOf(a.getContentResolver()).getInsertStatements();
            ContentValues row = rows.get(rows.size() - 1).getContentValues();
            assertEquals(file.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
            assertEquals(a.getString(R.string.app_name), row.getAsString(MediaStore.Audio.Media.ARTIST));
            assertTrue(row.getAsBoolean(flags[k]));
            Uri set = RingtoneManager.getActualDefaultRingtoneUri(a, types[k]);
            // The default URI is the audio content URI for the path plus a final id segment.
            // Cutting at the last '/' drops that id, so only the base is compared.
            assertEquals(MediaStore.Audio.Media.getContentUriForPath(file.getPath()).getPath(), set.getPath().substring(0, set.getPath().lastIndexOf('/')));
        }
    }

    @Test
    public void callerTuneOpensSetCard() {
        // Opening SetCardActivity needs neither a network nor a download.
        CallertunePlayActivity a = play("x.mp3", FILES + "x.mp3");
        a.findViewById(R.id.lay_call).performClick();
        assertEquals(SetCardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
