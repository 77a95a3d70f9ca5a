/*
 * Shows wallpaper image URLs in a RecyclerView with an ad row inserted every adInterval positions.
 * getItemCount sizes the list to hold both kinds of row, and getItemViewType picks type 1 (ad) or
 * 0 (wallpaper) from the position. getDataPosition and bindWallpaperViewHolder map a wallpaper row
 * back to its index in items. Glide loads each image and hides the row's loading indicator when it
 * finishes, and a tap reports the item index to the listener.
 */
package com.obralix.tool.setcallertune;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.engine.GlideException;

public class WallpaperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnWallpaperClickListener {
        void onItemClick(int position);
    }

    private List<String> items;
    private Context context;
    // every adInterval-th row, starting with the first, is an ad row
    private static int adInterval = 5;

    public WallpaperListAdapter(Context context, ArrayList<String> items, OnWallpaperClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    OnWallpaperClickListener listener;

    @Override
    public int getItemCount() {
        int count = 0;

        if (items.size() > 0 && adInterval > 0) {
            if (items.size() >= adInterval) {
                // Adds the ad rows after the first. Example with adInterval 5 and 10 items: 10 / 4
                // = 2, so the total is 13, with ads at 0, 5 and 10 and wallpapers on the other 10
                // rows. With fewer than 5 items only the +1 ad at row 0 is added, and an empty
                // list gives a single ad row.
                count = items.size() / (adInterval - 1);
            }
        }

        return items.size() + count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is an ad, then rows 5, 10 and so on.
        if(position % adInterval == 0) {
            return 1;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == 0) {
            bindWallpaperViewHolder((WallpaperViewHolder)holder, getDataPosition(position));
        } else {
            bindAdViewHolder((AdViewHolder)holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if(viewType == 0) {
            return new WallpaperViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wallpaper_list_item2, viewGroup, false));
        } else if(viewType == 1) {

            return new AdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_ad_layout, viewGroup, false));
        }

        return null;
    }


    private int getDataPosition(int position) {
        if (adInterval == 0) {
            return position;
        }

        // Subtracts only the ad rows after row 0; bindWallpaperViewHolder takes off the row-0 ad.
        // Example: position 6 gives 6 - 1 = 5, which becomes index 4 there.
        return position - (position/adInterval);
    }


    private void bindAdViewHolder(final AdViewHolder holder, final int position) {

    }

    private void bindWallpaperViewHolder(final WallpaperViewHolder holder, int position) {
        // Accounts for the row-0 ad and makes the index zero-based: row 1 maps to items[0], and
        // row 12 (value 10) to items[9].
        final int index = position-1;
        String url = items.get(index);

        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
        // Decodes at 350×500 and center-crops, with a light gray placeholder while loading.
        requestBuilder.override(350, 500)
                .apply(new RequestOptions().centerCrop().
                        placeholder(R.color.lightgray)).
                listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean
                            isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        // Returning false in both callbacks leaves Glide to update the ImageView
                        // as usual; the listener only hides the indicator.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                }).into(holder.wallpaperImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index into items, not the adapter position.
                listener.onItemClick(index);

            }
        });
    }


    class WallpaperViewHolder extends RecyclerView.ViewHolder {
        AVLoadingIndicatorView progressBar;
        ImageView wallpaperImage;

        public WallpaperViewHolder(View v) {
            super(v);
            progressBar= v.findViewById(R.id.avi);
            wallpaperImage= v.findViewById(R.id.imgwall);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View view) {
            super(view);
        }
    }
}
