/*
 * Shows the wallpapers in WallActivity.wallpaperUrls one per page, opening at the 'position'
 * intent extra, and lets the user download, share or set the shown one as wallpaper. Each page
 * selection rescans the wallpaper folder for a file whose name matches the last segment of the
 * page URL, which fills localPath and sets the download button's label. The download and share
 * buttons test that label: 'Download' means fetch the URL on a worker thread, then write the JPEG
 * on the UI thread. Set-as needs a non-empty localPath. Camera and gallery results are also
 * handled, keyed by request codes 1 and 2.
 */
package com.obralix.tool.setcallertune;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.clans.fab.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import adapters.WallPagerAdapter;
import utils.AppFolders;

public class ViewPager_Activity extends AppCompatActivity {

    /**
     * Static, so it can be read as ViewPager_Activity.startPosition; onCreate overwrites it from
     * the 'position' extra, which defaults to 0.
     */
    public static int startPosition;
    ViewPager viewPager;
    ImageView prevButton;
    ImageView nextButton;
    WallPagerAdapter adapter;
    FloatingActionButton downloadButton;
    FloatingActionButton shareButton;
    FloatingActionButton setAsButton;
    /**
     * Absolute path of the on-disk copy of the current page's wallpaper, or empty when none is
     * known; every page change resets it before the folder scan.
     */
    public String localPath = "";
    /**
     * Index into WallActivity.wallpaperUrls of the shown page; both save methods name their output
     * file from it, so it must point at the page whose bitmap is being written.
     */
    int currentIndex = 0;
    /**
     * Written by the share button's worker thread and read by the UI runnable that thread posts
     * afterwards.
     */
    Bitmap downloadedBitmap = null;
    private Uri shareUri;
    private String currentUrl;
    private String currentFileName;
    /**
     * Permission request codes matched in onRequestPermissionsResult; they are separate from the
     * activity request codes 1 and 2 that onActivityResult tests.
     */
    private int cameraRequestCode = 23;
    private int galleryRequestCode = 15;
    Dialog permissionDialog;
    File savedFile;
    RecyclerView recyclerView;

    /**
     * Paths found by scanImageFiles; onPageSelected clears and refills it on every selection.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Adds offset to the pager's current index without clamping; on page 0 an offset of -1 gives
     * -1, and the bounds are left to the pager.
     */
    private int getOffsetItem(int offset) {
        return this.viewPager.getCurrentItem() + offset;
    }

    /**
     * Only checks whether WRITE_EXTERNAL_STORAGE is granted; it requests nothing.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Appends each entry of parentDir that is over 1024 bytes and whose path contains .jpg, .png
     * or .jpeg in lower or upper case, walking the listing from last to first. The test is a
     * substring match, so 'a.jpg.txt' also passes. A null listing, as for a missing folder, adds
     * nothing.
     */
    private void scanImageFiles(File parentDir) {
        File[] listFiles = parentDir.listFiles();

        if (listFiles != null) {
            for (int i = listFiles.length - 1; i >= 0; i--) {
                String absolutePath = listFiles[i].toString();
                File file = new File(absolutePath);
                Log.d(file.length() + "", file.length() + "");
                // Files of 1024 bytes or less are only logged and skipped; nothing is removed from
                // disk.
                if (file.length() <= 1024) {
                    Log.e("Invalid Image","Delete Image");
                } else if (file.toString().contains(".jpg") || file.toString().contains(".JPG") || file.toString().contains(".png") || file.toString().contains(".PNG") || file.toString().contains(".jpeg") || file.toString().contains(".JPEG")) {
                    this.imagePaths.add(absolutePath);
                }
                System.out.println(absolutePath);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    @SuppressLint("WrongConstant")
    private void saveImage(Bitmap bitmap) {

        // Writes bitmap as a quality-100 JPEG into the wallpaper folder, named by the last segment
        // of the current page's URL, so a URL ending in /walls/abc.jpg is written to
        // <wallpaperFolder>/abc.jpg, the same name onPageSelected later matches.
        Log.v("TAG", "saveImageInCache is called");

        File file = new File(AppFolders.wallpaperFolder, new File(WallActivity.wallpaperUrls.get(currentIndex)).getName());

        String wallPaperPath = "file://" + AppFolders.wallpaperFolder+"/" + new File(WallActivity.wallpaperUrls.get(currentIndex)).getName();
        // Set before the write; the catch clears it again when the write fails.
        localPath = AppFolders.wallpaperFolder+"/" + new File(WallActivity.wallpaperUrls.get(currentIndex)).getName();

        try (OutputStream fOutputStream = new FileOutputStream(file)) {
            // A null bitmap from a failed fetch throws here; the catch then clears localPath and
            // the label stays 'Download'.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
            fOutputStream.flush();
            fOutputStream.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(wallPaperPath))));
            Toast.makeText(this.getApplicationContext(), "Image Saved successfully!!!", Toast.LENGTH_LONG).show();
            // Setting the label makes later taps on download show a toast and makes share use
            // localPath instead of fetching again.
            downloadButton.setLabelText("Downloaded");
        } catch (Exception e) {
            e.printStackTrace();
            localPath = "";
        }

    }

    @SuppressLint("WrongConstant")
    private String saveImageAndGetPath(Bitmap bitmap) {

        // Same write as saveImage, but with no toast and without touching localPath. It returns
        // the target path in every case, including when the write threw.
        Log.v("TAG", "saveImageInCache is called");

        File file = new File(AppFolders.wallpaperFolder, new File(WallActivity.wallpaperUrls.get(currentIndex)).getName());

        String wallPaperPath = "file://" + AppFolders.wallpaperFolder+"/" + new File(WallActivity.wallpaperUrls.get(currentIndex)).getName();

        try (OutputStream fOutputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
            fOutputStream.flush();
            fOutputStream.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(wallPaperPath))));
            downloadButton.setLabelText("Downloaded");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppFolders.wallpaperFolder+"/" + new File(WallActivity.wallpaperUrls.get(currentIndex)).getName();
    }

    /**
     * Decodes whatever file localPath names. The set-as button only calls this when localPath is
     * non-empty; a missing or unreadable file sets nothing.
     */
    private void setAsWallpaper() {

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        int displayHeight = getResources().getDisplayMetrics().heightPixels;
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            wallpaperManager.setBitmap(BitmapFactory.decodeFile(localPath));
            // Suggests half the display size, so a 1080x2340 display asks for 540x1170.
            wallpaperManager.suggestDesiredDimensions(displayWidth / 2, displayHeight / 2);
            Toast.makeText(this, "Wallpaper Set", Toast.LENGTH_LONG).show();
        } catch (IOException | RuntimeException e) {
            // A file that fails to decode gives a null bitmap, which setBitmap rejects.
            e.printStackTrace();
        }


    }

    public void shareImage(String imagePath) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shareUri = FileProvider.getUriForFile(this,
                    "com.obralix.tool.setcallertune.provider",
                    new File(imagePath));
        } else {
            shareUri = Uri.fromFile(new File(imagePath));
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, shareUri);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(share, "Share with"));
    }


    @SuppressLint("WrongConstant")
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Request 1 is the camera capture and request 2 the gallery pick, both started in
        // onRequestPermissionsResult.
        if (resultCode == RESULT_OK) {
            if (reqCode == 1) {

                // Looks through the external storage root for temp.jpg, the output file named in
                // the camera intent; if none is found, camera stays the root folder, decodeFile
                // gives null and the compress below throws into the inner catch.
                File camera = new File(Environment.getExternalStorageDirectory().toString());
                for (File temp : camera.listFiles()) {
                    if (temp.getName().equals("temp.jpg")) {
                        camera = temp;
                        break;
                    }
                }
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(camera.getAbsolutePath(), new BitmapFactory.Options());
                    recyclerView.setVisibility(View.VISIBLE);

                    String path = Environment.getExternalStorageDirectory() + File.separator +
                            "Phoenix" + File.separator + "default";

                    // The temporary capture is deleted once decoded; the bitmap already holds the
                    // pixels for the copy.
                    camera.delete();

                    OutputStream fOutputStream = null;
                    String file = String.valueOf(System.currentTimeMillis());
                    // The copy is named by the current millisecond count plus .jpg, under
                    // Phoenix/default in external storage.
                    savedFile = new File(path, file + ".jpg");
                    try {
                        fOutputStream = new FileOutputStream(savedFile);
                        // Re-encoded at quality 85, unlike the quality 100 used for downloaded
                        // wallpapers.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOutputStream);

                        fOutputStream.flush();
                        fOutputStream.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    Log.d("EditImageActivity", "path is = " + savedFile.getAbsolutePath());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (reqCode == 2) {
                // The DATA column of a media store row holds the file path.
                String[] filePath = new String[]{MediaStore.MediaColumns.DATA};
                // Only the first row is read, since the picked URI names a single image.
                Cursor cursor = getContentResolver().query(data.getData(), filePath, null, null, null);
                cursor.moveToFirst();
                String picturePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
                cursor.close();
                Log.d("EditImageActivity", "Picture path is 2 = " + picturePath);
                Bitmap bitmap2 = BitmapFactory.decodeFile(picturePath);
                recyclerView.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewpager);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());


        prevButton = findViewById(R.id.ivprevious);
        nextButton = findViewById(R.id.ivnext);
        downloadButton = findViewById(R.id.fabdownload);
        shareButton = findViewById(R.id.fabshare);
        setAsButton = findViewById(R.id.fabsetas);
        startPosition = getIntent().getIntExtra("position", 0);
        viewPager = findViewById(R.id.pager);
        viewPager.setCurrentItem(ViewPager_Activity.startPosition);

        currentIndex = ViewPager_Activity.startPosition;
        final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

                currentIndex = position;
                localPath ="";
                viewPager.setCurrentItem(position);
                imagePaths.clear();
                scanImageFiles(new File(AppFolders.wallpaperFolder+"/"));
                currentUrl = WallActivity.wallpaperUrls.get(position);
                currentFileName = new File(WallActivity.wallpaperUrls.get(position)).getName();
                boolean localSdcard = false;

                // look for an already downloaded copy of the selected wallpaper
                for(int i = 0 ; i<imagePaths.size();i++){

                    String image = imagePaths.get(i).substring(imagePaths.get(i).lastIndexOf("/") + 1);

                    if(currentFileName.equals(image)){

                        localPath = imagePaths.get(i);

                        localSdcard = true;
                    }

                }

                // The label text works as state: both the download and share handlers compare it
                // with 'Download' to decide whether to fetch.
                if(!localSdcard){
                    downloadButton.setLabelText("Download");
                }else {
                    downloadButton.setLabelText("Downloaded");
                }
            }
        };
        viewPager.addOnPageChangeListener(pageListener);


        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(ViewPager_Activity.this.getOffsetItem(-1), true);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(ViewPager_Activity.this.getOffsetItem(1), true);
            }
        });
        hasStoragePermission();

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any label other than exactly 'Download' counts as already downloaded.
                if(downloadButton.getLabelText().equals("Download")) {

                    if (AppFolders.isNetworkAvailable(ViewPager_Activity.this)) {
                        // The image is read on a background thread. It is saved on the UI thread,
                        // back on the page it was asked for, since saveImage names it by that page.
                        final int index = currentIndex;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                URL url = null;
                                Bitmap bmp = null;
                                try {
                                    url = new URL(WallActivity.wallpaperUrls.get(index));
                                    // decodeStream returns null for data it cannot decode, and a
                                    // failed connection also leaves bmp null; saveImage then fails
                                    // inside its own catch.
                                    bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                } catch (IOException e) {
                                    System.out.println(e);
                                }
                                final Bitmap saved = bmp;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewPager.setCurrentItem(index);
                                        saveImage(saved);
                                    }
                                });
                            }
                        }).start();
                    } else {
                        Toast.makeText(ViewPager_Activity.this, "Internet Connection Not Found!!", Toast.LENGTH_SHORT).show();
                    }
                }else{

                    Toast.makeText(ViewPager_Activity.this, "This Wallpaper Downloader Apready", Toast.LENGTH_SHORT).show();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With the label at 'Download', the image is fetched and saved before sharing;
                // otherwise the path from the page scan or an earlier save is shared directly.
                if(downloadButton.getLabelText().equals("Download")) {

                    if (AppFolders.isNetworkAvailable(ViewPager_Activity.this)) {
                        // Read on a background thread, then saved and shared on the UI thread, back
                        // on the page it was asked for.
                        final int index = currentIndex;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    URL url = new URL(WallActivity.wallpaperUrls.get(index));
                                    // A failed fetch leaves this field holding whatever bitmap an
                                    // earlier share stored.
                                    downloadedBitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                } catch (IOException e) {
                                    System.out.println(e);
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewPager.setCurrentItem(index);
                                        // localPath takes the returned path even when the write
                                        // threw, since saveImageAndGetPath returns the path in
                                        // every case.
                                        localPath = saveImageAndGetPath(downloadedBitmap);
                                        shareImage(localPath);
                                    }
                                });
                            }
                        }).start();
                        // Returning here keeps the shared call below from running before the
                        // worker thread has saved anything.
                        return;
                    } else {
                        Toast.makeText(ViewPager_Activity.this, "Internet Connection Not Found!!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }

                shareImage(localPath);
            }
        });

        setAsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (localPath.equals("")) {
                    Toast.makeText(ViewPager_Activity.this, "First download image to set as wallpaper", Toast.LENGTH_SHORT).show();
                } else {
                    setAsWallpaper();
                }

            }
        });

        // The adapter is set last, and the start position is applied again now that pages exist.
        // The pager reports no change for page 0, so the start page is checked here directly.
        adapter = new WallPagerAdapter(this, WallActivity.wallpaperUrls);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(ViewPager_Activity.startPosition);
        pageListener.onPageSelected(ViewPager_Activity.startPosition);
        this.currentIndex = ViewPager_Activity.startPosition;

    }

    /**
     * Request codes are 23 for the camera and 15 for the gallery.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == this.cameraRequestCode) {
            // Empty grantResults, as for a cancelled request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its capture to temp.jpg at the external storage root, which
                // the request-1 branch of onActivityResult finds by name.
                File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(intent, 1);
                this.permissionDialog.dismiss();
                return;
            }
            Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
        } else if (requestCode == this.galleryRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The pick comes back as request 2 and is resolved to a file path by the
                // media-store query in onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
                this.permissionDialog.dismiss();
                return;
            }
            Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
        }
    }
}
