/*
 * Shows a list of NamedFlag songs in a RecyclerView, with empty ad rows mixed in among the song
 * rows, and can narrow the list with a name filter. Positions that are multiples of adInterval
 * become ad rows, and song rows map back to list indices through adjustAdPosition minus one. items
 * is the list shown and allItems the full list. filter swaps items and updates the no-song text on
 * the owning RingToneActivity, so the context must be that activity. Tapping a song clears every
 * enabled flag, pauses RingToneActivity.player and opens CallertunePlayActivity with the song's
 * title, path and file name.
 */
package com.obralix.tool.setcallertune;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.AppFolders;

public class SearchableRingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String playingName;
    String selectedPath;
    private String playingPath;
    String selectedName;
    private List<NamedFlag> items;
    /**
     * Starts as the same list as items. filter never replaces it, so each filter searches the full
     * set.
     */
    private List<NamedFlag> allItems;
    private Context context;
    private static int adInterval = 5;
    String musicName;
    public ArrayList<String> foundFiles = new ArrayList<String>();


    public interface RowMarker {
    }

    /**
     * The RowMarker argument is not stored.
     */
    public SearchableRingtoneAdapter(Context context, ArrayList<NamedFlag> items, RowMarker m) {
        this.context = context;
        this.items = items;
        this.allItems = items;
    }

    /**
     * Upper-cases the first letter of each run of letters and lower-cases the rest of the run,
     * leaving other characters unchanged; for example, hello wORLD2x becomes Hello World2X.
     */
    private String toTitleCase(String init) {
        StringBuffer ret = new StringBuffer();
        final Matcher m = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(init);
        while (m.find()) {
            m.appendReplacement(ret, m.group(1).toUpperCase() + m.group(2).toLowerCase());
        }
        return m.appendTail(ret).toString();
    }

    // Maps a list position to the item index, skipping the ad rows
    private int adjustAdPosition(int position) {
        // With adInterval 5, position 7 gives 7 - 7/5 = 6. Zero is tested first because the
        // division would throw.
        if (SearchableRingtoneAdapter.adInterval == 0) {
            return position;
        } else {
            return position - position / SearchableRingtoneAdapter.adInterval;
        }
    }

    @Override
    public int getItemCount() {
        int additionalItem = 0;
        // With 12 items and adInterval 5 this adds 12 / 4 = 3, so the count is 12 + 3 + 1 = 16.
        // Lists shorter than adInterval get only the extra 1.
        if (items.size() > 0 && SearchableRingtoneAdapter.adInterval > 0 && items.size() >= SearchableRingtoneAdapter.adInterval) {
            additionalItem = items.size() / (SearchableRingtoneAdapter.adInterval - 1);
        }
        return items.size() + additionalItem + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 and every multiple of adInterval are ad rows (type 1); all other positions
        // are song rows (type 0), and onCreateViewHolder builds the matching holder for each type.
        if (position % SearchableRingtoneAdapter.adInterval == 0) {
            return 1;
        } else {
            return 0;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            // The adjusted index is one past the list index, and bindSongRow takes that off with
            // position - 1; so position 1 reaches items.get(0) and position 6 reaches
            // items.get(4).
            bindSongRow((MusicRowHolder) holder, adjustAdPosition(position));
        } else {
            bindAdRow((AdViewHolder) holder, position);
        }
    }

    /**
     * Works like the fragments' scanners: entries are taken from last to first, and files over
     * 1024 bytes with .mp3 in the path are appended to foundFiles, with no sorting afterwards.
     */
    private void scanFiles(File f) {
        File[] files = f.listFiles();
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                String path = files[i].toString();
                File file = new File(path);
                Log.d(file.length() + "", file.length() + "");
                if (file.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (file.toString().contains(".mp3")) {
                    foundFiles.add(path);
                }
                System.out.println(path);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    /**
     * The title is the file name with .mp3 removed, underscores turned into spaces and each word
     * title-cased, so my_tone.mp3 shows as My Tone. An enabled item gets the ringtone_backone
     * background, black text and a hidden play button. Any other item gets list_item_bg, white
     * text and a visible play button.
     */
    private void bindSongRow(MusicRowHolder holder, final int position) {
        final String title = toTitleCase(new File(items.get(position - 1).getName()).getName()
                .replace(".mp3", "")
                .replace("_", " "));
        holder.titleText.setText(title);

        if (items.get(position - 1).enabled) {
            holder.playButton.setVisibility(View.GONE);
            holder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.ringtone_backone));
            holder.titleText.setTextColor(Color.parseColor("#000000"));
        } else {
            holder.playButton.setVisibility(View.VISIBLE);
            holder.cardLayout.setBackground(context.getResources().getDrawable(R.drawable.list_item_bg));
            holder.titleText.setTextColor(Color.parseColor("#ffffff"));
        }

        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPath = items.get(position - 1).getName();
                selectedName = new File(items.get(position - 1).getName()).getName();

                // Every flag is cleared before the play screen opens, so after
                // notifyDataSetChanged no row is still drawn as enabled.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setEnabled(false);
                }
                notifyDataSetChanged();
                if (RingToneActivity.player != null) {
                    RingToneActivity.player.pause();
                }

                for (int i = 0; i < items.size(); i++) {
                    items.get(i).onEnabledChanged(false);
                }

                Intent intent = new Intent(context, CallertunePlayActivity.class);
                intent.putExtra("GETMUSICNAME", title);
                intent.putExtra("GETMUSICPATH", selectedPath);
                intent.putExtra("GETMUSICMP3", selectedName);
                context.startActivity(intent);

                // Rescans AppFolders.ringtoneFolder into foundFiles after clearing it, then
                // records the tapped song's path and file name as the one playing.
                foundFiles.clear();
                File f = new File(AppFolders.ringtoneFolder + "/");
                scanFiles(f);
                playingPath = items.get(position - 1).getName();
                playingName = new File(items.get(position - 1).getName()).getName();

                for (int i = 0; i < foundFiles.size(); i++) {
                    musicName = foundFiles.get(i).substring(foundFiles.get(i).lastIndexOf("/") + 1);
                    playingName.equals(musicName);
                }
            }
        });
    }

    private void bindAdRow(final AdViewHolder holder, final int position) {
    }

    /**
     * Keeps the allItems entries whose lowercased file name contains text. The text is used as
     * given, not lowercased, so a query with capital letters finds nothing. The result replaces
     * items, the activity's no-song label shows only when nothing matched, and the view is
     * redrawn.
     */
    public void filter(String text) {
        ArrayList<NamedFlag> filteredNames = new ArrayList<>();
        for (int i = 0; i < allItems.size(); i++) {
            String song = allItems.get(i).name;

            String query = new File(song).getName().toLowerCase();

            if (query.contains(text)) {
                filteredNames.add(allItems.get(i));
            }
        }
        items = filteredNames;

        if (items.size() > 0) {
            ((RingToneActivity) context).noSongFoundText.setVisibility(View.GONE);
        } else {
            ((RingToneActivity) context).noSongFoundText.setVisibility(View.VISIBLE);
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            return new MusicRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_music, parent, false));
        } else if (viewType == 1) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ad_layout, parent, false));
        }
        return null;
    }

    class MusicRowHolder extends RecyclerView.ViewHolder {


        TextView titleText;
        public ImageView playButton;
        public LinearLayout cardLayout;

        public MusicRowHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.myring_list_name);
            playButton = itemView.findViewById(R.id.myring_list_play);

            cardLayout = itemView.findViewById(R.id.ringtone_rel_card);
        }
    }

    /**
     * Holds an ad row's view; bindAdRow puts nothing into it.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View itemView) {
            super(itemView);
        }

    }
}
