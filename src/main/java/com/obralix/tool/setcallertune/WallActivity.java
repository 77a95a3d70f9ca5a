/*
 * Fetches a JSON list of wallpaper URLs from an address produced by AesHexDecryptor.decrypt. It
 * keeps the URLs ending in 'jpg' in the static wallpaperUrls list, which ViewPager_Activity also
 * reads, and shows them in a two-column grid. Tapping an item opens the pager at that position.
 * The no-internet view replaces the grid when offline, on a request error, on a reply without the
 * data array, or when no jpg URL is left; the retry view reruns the load. A full-screen dialog is
 * built in onCreate and shown only once a native ad loads into it.
 */
package com.obralix.tool.setcallertune;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.obralix.tool.setcallertune.SplashExit.AesHexDecryptor;

import utils.AppFolders;

public class WallActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    public int selectedPosition;
    public String currentImageUrl;
    /**
     * Static so ViewPager_Activity can read the same list; it is null until the first successful
     * reply and is replaced with a new list on each reply.
     */
    public static ArrayList<String> wallpaperUrls;
    private WallpaperListAdapter adapter;
    private GridLayoutManager layoutManager;
    private LinearLayout noInternetView;
    private Dialog adDialog;

    /**
     * Offline, the grid is hidden and the no-internet view shown, and no request is made.
     */
    public void loadWallpapersIfOnline() {
        if (AppFolders.isNetworkAvailable(this)) {
            loadWallpapers();
        } else {
            noInternetView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void loadWallpapers() {
        recyclerView.setVisibility(View.VISIBLE);
        // Appends a '?' and a 15-character yyyyMMdd_HHmmss timestamp as the query, so two requests
        // made in different seconds never share a URL.
        String url = AesHexDecryptor.decrypt(AppFolders.encryptedWallpaperUrl)+"?"+new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray jsonArray = jsonObj.getJSONArray("data");

                            wallpaperUrls = new ArrayList<>();
                            for (int i=0;i<jsonArray.length();i++){
                                currentImageUrl = (String) jsonArray.get(i);
                                // The extension is the text after the last dot, compared
                                // case-sensitively: '.../a.jpg' is kept while '.../a.JPG' and
                                // '.../a.png' are dropped, and a URL with no dot compares as a
                                // whole and fails.
                                String imageExtensionType = currentImageUrl.substring(currentImageUrl.lastIndexOf(".") + 1);
                                if (imageExtensionType.equals("jpg")) {
                                    wallpaperUrls.add(currentImageUrl);
                                }
                            }



                            // An empty result shows the no-internet view, but the adapter is still
                            // built and set below with the empty list.
                            if (wallpaperUrls.size() <= 0) {
                                noInternetView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                noInternetView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }

                            // The field is set before recyclerView.setAdapter, so the span lookup
                            // in onCreate reads the adapter the grid is using.
                            adapter = new WallpaperListAdapter(WallActivity.this,
                                    wallpaperUrls, new WallpaperListAdapter.OnWallpaperClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Network is checked again on tap because the pager loads each
                                    // page from its URL.
                                    if(AppFolders.isNetworkAvailable(WallActivity.this)) {
                                        selectedPosition = position;
                                        Intent intent = new Intent(WallActivity.this, ViewPager_Activity.class);
                                        // ViewPager_Activity reads this extra into its
                                        // startPosition.
                                        intent.putExtra("position", position);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(WallActivity.this, "Internet Connection Not Found!!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            recyclerView.setAdapter(adapter);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply without the data array shows the no-internet view, as a request error does.
                            noInternetView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                noInternetView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
        ) {

            // Every request carries a 'token' header with a fixed value.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", "YOUR_API_TOKEN");
                return headers;
            }
        };

        // A new request queue is created on each load.
        Volley.newRequestQueue(WallActivity.this).add(request);

    }

    @Override
    public void onClick(View v) {
        // Back closes the activity through onBackPressed, retry reruns the online check and load,
        // and other views are ignored.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                return;
            case R.id.cv_retry:
                loadWallpapersIfOnline();
                return;
            default:
                return;
        }
    }

    /**
     * The dialog stays hidden until the ad listener's onAdLoaded shows it, so nothing appears if
     * no ad arrives.
     */
    private void setupAdDialog() {
        adDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        adDialog.setContentView(R.layout.ad_dailog_ads);
        adDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout cardView = adDialog.findViewById(R.id.cv_native_ad_f);
        loadNativeAd(cardView,
                adDialog.findViewById(R.id.native_ad_container_f));
    }

    /**
     * Binds the ad's assets to the views in adView. Video ads use the media view and hide the
     * still image; other ads show their first image. The icon, price, store, rating and advertiser
     * views are each hidden when that asset is null.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController videoController = nativeAd.getVideoController();
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView closeButton = adView.findViewById(R.id.ic_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adDialog.dismiss();
            }
        });
        ImageView mainImageView = adView.findViewById(R.id.ad_image);
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            // A non-video ad must carry at least one image, since get(0) is taken without a size
            // check.
            mainImageView.setImageDrawable(
                    nativeAd.getImages().get(0).getDrawable());
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // The ad is registered only after every asset view above has been set.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Requests one unified native ad for the unit in R.string.admob_native. A loaded ad is
     * inflated into a new view that replaces layout's children; onAdLoaded then shows the dialog
     * and reveals cardView, while a failure hides cardView and logs the error code.
     */
    public void loadNativeAd(final LinearLayout cardView, final LinearLayout layout) {
        AdLoader.Builder builder = new AdLoader.Builder(
                this,getString(R.string.admob_native));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.s_ad_unit_admob_full_screen, null);
                populateNativeAd(unifiedNativeAd, adView);
                layout.removeAllViews();
                layout.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        adOptions.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptions.build());
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                cardView.setVisibility(View.GONE);
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // Any exception from show() is swallowed, so cardView is still made visible.
                    adDialog.show();
                } catch (Exception ignored) {
                }
                cardView.setVisibility(View.VISIBLE);
            }
        };
        builder.withAdListener(adListener);
        NativeAdOptions.Builder adChoicesOptions = new NativeAdOptions.Builder();
        adChoicesOptions.setRequestCustomMuteThisAd(true);
        adChoicesOptions.setAdChoicesPlacement(0);
        builder.withNativeAdOptions(adChoicesOptions.build());
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_wallpaper);
        // permitAll lifts StrictMode's thread checks on the main thread, including the
        // network-on-main-thread check.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // Starts the ad load before the grid is set up; the ad arrives asynchronously.
        setupAdDialog();
        noInternetView = findViewById(R.id.no_internet);
        recyclerView = findViewById(R.id.mywall_list);
        recyclerView.setHasFixedSize( true);
        layoutManager = new GridLayoutManager(this, 2);


        // View type 0 takes one of the two columns and type 1 takes the full row; any other type
        // returns -1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int adType = adapter.getItemViewType(position);
                if (adType == 0) {
                    return 1;
                } else if (adType != 1) {
                    return -1;
                } else {
                    return 2;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The first load starts as soon as the grid's layout manager is in place.
        loadWallpapersIfOnline();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
