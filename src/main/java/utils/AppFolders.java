package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's folders, recorded by MyApplication at start-up, and its settings. The settings are hex
 * of AES with AesHexDecryptor's key; they point at the stub server on this machine (see README).
 */
public class AppFolders {

    /** <external>/<app_name>/Ringtone: downloaded caller tunes. */
    public static String ringtoneFolder;

    /** <external>/<app_name>/Wallpaper: saved wallpapers. */
    public static String wallpaperFolder;

    public static final String TOKEN_URL = "45ef283de20aebab012d479bdf5e6568875ad2af92914b09f643ec20b831aff7";

    public static final String APP_ID = "34fc5f17d47dc0a9930ad9f1d3db3ec0f2fb029675edd3262029ad40c4c44d25";

    public static final String encryptedWallpaperUrl = "45ef283de20aebab012d479bdf5e65683ca7a0c4262fe9dcdc81f6b4628333a8060cd57a74dcfc67f14675c2dffdde4e";

    public static final String encryptedRingtoneUrl = "45ef283de20aebab012d479bdf5e6568a8fd85b85cb74fffe7f51105f3fa9acc";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Stored in the preferences named after the package, which HomeActivity reads too. */
    public static void saveBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
