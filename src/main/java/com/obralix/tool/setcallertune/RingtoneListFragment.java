/*
 * Lists the .mp3 files in the NameRingtone folder on external storage and lets each row be played,
 * shared or deleted. onCreateView inflates the screen, switches the window to full screen and
 * wires the back and create buttons. onResume clears and rescans the static ringtoneFiles list,
 * toggles the empty placeholder and attaches a new RingtoneFileAdapter over that same list. Row
 * buttons pass the adapter and bound position to DeleteClickListener and OptionsClickListener.
 * Those listeners edit the list in place and reach back here through getFragment for the activity,
 * the shared dialogBuilder and the static emptyLayout.
 */
package com.obralix.tool.setcallertune;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

public class RingtoneListFragment extends Fragment {

    ImageView backButton;
    Context context;

    RingtoneFileAdapter adapter;

    /**
     * Static and handed to the adapter by reference, so deletes made through the adapter change
     * this list too.
     */
    public static ArrayList<String> ringtoneFiles = new ArrayList<>();

    /**
     * Static so that the delete listeners can show it when the last row is removed.
     */
    public static LinearLayout emptyLayout;

    /**
     * Holds the URI built by the most recent shareFile call.
     */
    Uri shareUri;

    RecyclerView recyclerView;

    /**
     * Shared by both delete paths; each new confirmation dialog overwrites it.
     */
    AlertDialog.Builder dialogBuilder;

    /**
     * Appends to ringtoneFiles rather than replacing it, so callers must clear the list first.
     * Entries are walked from last to first, and a file over 1024 bytes whose path contains .mp3
     * anywhere is kept. The whole list is then sorted and reversed into descending path order, so
     * a.mp3, c.mp3 and b.mp3 become c.mp3, b.mp3, a.mp3. A null listing leaves the list as it was.
     */
    private void scanRingtones(File f) {
        File[] files = f.listFiles();
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                String path = files[i].toString();
                File file = new File(path);
                Log.d(file.length() + "", file.length() + "");
                if (file.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (file.toString().contains(".mp3")) {
                    ringtoneFiles.add(path);
                }
                System.out.println(path);
            }

            Collections.sort(ringtoneFiles);
            Collections.reverse(ringtoneFiles);
        } else {
            System.out.println("Empty Folder");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_my_ringtone_list, container, false);
        context = getActivity();
        getActivity().

                getWindow().

                setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        recyclerView = rootView.findViewById(R.id.listview);
        emptyLayout = rootView.findViewById(R.id.no_image);
        backButton = rootView.findViewById(R.id.back2);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().

                        onBackPressed();
            }
        });

        ringtoneFiles.clear();


        ImageView btnCreate = rootView.findViewById(R.id.btn_createnew);
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CreateRingtone.class);
                startActivity(intent);
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new

                LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false));

        return rootView;

    }


    /**
     * From Android M a content URI is built through the app's FileProvider authority; older
     * versions send a plain file URI. Text built from the app name and package name goes with the
     * stream, and FLAG_ACTIVITY_NEW_TASK is set before the intent is wrapped in a chooser.
     */
    public void shareFile(String folderPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shareUri = FileProvider.getUriForFile(context,
                    "com.obralix.tool.setcallertune.provider",
                    new File(folderPath));
        } else {
            shareUri = Uri.fromFile(new File(folderPath));
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("audio/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(sendIntent, "Share with"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without this clear, each resume would append every file again, because scanRingtones
        // only adds.
        ringtoneFiles.clear();
        File f = new File(Environment.getExternalStorageDirectory().toString() + "/NameRingtone/");
        scanRingtones(f);

        if (ringtoneFiles.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        // The adapter holds ringtoneFiles itself rather than a copy, so ConfirmDeleteListener and
        // MenuDeleteListener remove rows from this static list.
        adapter = new RingtoneFileAdapter(getActivity(), ringtoneFiles);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds one path per row and wires its play, share, delete and options buttons. The top-level
     * listener classes read its context, ringtonePaths and getFragment.
     */
    public class RingtoneFileAdapter extends RecyclerView.Adapter<RingtoneFileAdapter.RingtoneFileHolder> {

        public class RingtoneFileHolder extends RecyclerView.ViewHolder {

            TextView titleText;
            ImageView optionsButton, playButton, shareButton, deleteButton;

            public RingtoneFileHolder(View itemView) {
                super(itemView);
                optionsButton = itemView.findViewById(R.id.row_options_button);
                titleText = itemView.findViewById(R.id.row_title);
                playButton = itemView.findViewById(R.id.play);
                shareButton = itemView.findViewById(R.id.share);
                deleteButton = itemView.findViewById(R.id.delete);
            }
        }

        final Context context;
        /**
         * This is the list given to the constructor, shared with the caller rather than copied.
         */
        final ArrayList<String> ringtonePaths;

        public RingtoneFileAdapter(Context context, ArrayList<String> ringtonePaths) {
            this.context = context;
            this.ringtonePaths = ringtonePaths;
        }

        @Override
        public int getItemCount() {
            return this.ringtonePaths.size();
        }

        @Override
        public void onBindViewHolder(RingtoneFileHolder vh, final int position) {
            // Built from the raw path string. MediaPlayer.create returns null when the media
            // cannot be prepared, which the null check below allows for.
            MediaPlayer rowPlayer = MediaPlayer.create(RingtoneListFragment.this.getActivity(), Uri.parse(ringtonePaths.get(position)));
            // Nothing plays this player, so its native resources are freed at once.
            if (rowPlayer != null) rowPlayer.release();
            final File file = new File(ringtonePaths.get(position));
            vh.titleText.setText(file.getName());

            // Uses the same reflective StrictMode switch as the popup's play item, so the file URI
            // below can be sent on Android N and later.
            vh.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                            m.invoke(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Intent playIntent = new Intent();
                    playIntent.setAction(Intent.ACTION_VIEW);
                    playIntent.setDataAndType(Uri.fromFile(file), "audio/*");
                    RingtoneListFragment.this.getActivity().startActivity(playIntent);
                }
            });

            vh.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareFile(ringtonePaths.get(position));
                }
            });
            // Both listeners keep this bind-time position and later use it as an index into
            // ringtonePaths.
            vh.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
            vh.optionsButton.setOnClickListener(new OptionsClickListener(this, vh, file, position));
        }

        @Override
        public RingtoneFileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_audio, parent, false);
            return new RingtoneFileHolder(v);
        }

        /**
         * Lets the top-level listener classes reach the enclosing fragment instance.
         */
        final RingtoneListFragment getFragment() {
            return RingtoneListFragment.this;
        }
    }
}
