/*
 * Builds a searchable list of caller tunes fetched over HTTP with Volley. The adapter is attached
 * to the empty list first, and the request URL comes from decrypting a stored setting. The
 * response callback fills that same list and refreshes the adapter. Each search edit hands
 * lower-cased text to the adapter's filter. An error, or a response with no usable entries, makes
 * noSongFoundText visible.
 */
package com.obralix.tool.setcallertune;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obralix.tool.setcallertune.SplashExit.AesHexDecryptor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppFolders;

/**
 * Searchable list of caller tunes. A failed load leaves it empty and shows noSongFoundText.
 */
public class RingToneActivity extends AppCompatActivity {

    /** Paused by the adapter when set. */
    public static MediaPlayer player;
    public TextView noSongFoundText;
    RecyclerView recyclerView;
    private SearchableRingtoneAdapter adapter;
    // The adapter keeps this same list, so rows added later show after notifyDataSetChanged.
    private ArrayList<NamedFlag> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(FLAG_FULLSCREEN, FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ringtone);
        noSongFoundText = findViewById(R.id.no_song_found);
        recyclerView = findViewById(R.id.ringtone_list);
        EditText searchText = findViewById(R.id.search_text);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Attached before the request is queued, so the list shows empty until the response
        // arrives.
        adapter = new SearchableRingtoneAdapter(this, items, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Case is folded before filtering, so typing "Rain" filters by "rain".
                adapter.filter(s.toString().toLowerCase());
            }
        });

        // The response is a JSON object whose "data" array holds URLs; ".mp3" ones are kept.
        String url = AesHexDecryptor.decrypt(AppFolders.encryptedRingtoneUrl);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A malformed body or a missing "data" key throws JSONException. Rows added
                    // before the throw stay in the list.
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        // endsWith is case-sensitive: of "a.mp3", "b.wav" and "c.MP3", only
                        // "a.mp3" is kept.
                        if (data.getString(i).endsWith(".mp3")) {
                            items.add(new NamedFlag(data.getString(i), false, false));
                        }
                    }
                } catch (JSONException e) {
                    Log.e("RingToneActivity", "Bad tune list", e);
                }
                // This sits outside the try block, so a parse failure still updates the
                // empty-state text from whatever rows were collected.
                noSongFoundText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error leaves the list untouched and only shows the empty-state
                // text. No retry is made.
                noSongFoundText.setVisibility(View.VISIBLE);
            }
        });
        // A new queue is created on each onCreate. Volley delivers both callbacks on the main
        // thread, which is why they can touch views directly.
        Volley.newRequestQueue(this).add(request);
    }
}
