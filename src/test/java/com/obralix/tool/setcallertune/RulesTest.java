/*
 * Checks three small rules in isolation. Hex parsing works and bad ciphertext decrypts to an empty
 * string. Glide Options tell an explicitly set default apart from an unset option, in both
 * equality and disk-cache key. The app-open ad counts as available only within four hours of
 * loading.
 */
package com.obralix.tool.setcallertune;

import static org.junit.Assert.*;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.obralix.tool.setcallertune.SplashExit.AesHexDecryptor;
import com.obralix.tool.setcallertune.SplashExit.AppOpenManager;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void hexPairsParseAndBadCiphertextGivesEmpty() {
        assertArrayEquals(new byte[] {-1, 0x1a}, AesHexDecryptor.hexToBytes("ff1a"));
        // An odd trailing digit is dropped: "ff1" parses only the "ff" pair, giving -1.
        assertArrayEquals(new byte[] {-1}, AesHexDecryptor.hexToBytes("ff1"));
        assertEquals("", AesHexDecryptor.decrypt("abcd"));
        // A short input and a one-block input both fail to decrypt, and decrypt reports that as an
        // empty string rather than throwing.
        assertEquals("", AesHexDecryptor.decrypt("00000000000000000000000000000000"));
    }

    private static byte[] digest(Options options) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // Each set option writes its key and value into the digest, giving key bytes that can be
        // compared.
        options.updateDiskCacheKey(md);
        return md.digest();
    }

    @Test
    public void optionsKeepSetValuesApartFromDefaults() throws Exception {
        Option<Integer> option = Option.disk("size", 1, (key, value, md) -> md.update(value.byteValue()));
        Options unset = new Options();
        Options atDefault = new Options().set(option, 1);
        // Setting an option to its default still makes the Options unequal to an empty one, even
        // though get returns 1 for both.
        assertNotEquals(unset, atDefault);
        assertEquals(Integer.valueOf(1), unset.get(option));
        assertEquals(Integer.valueOf(2), new Options().set(option, 2).get(option));
        assertNull(new Options().set(option, null).get(option));
        assertFalse(Arrays.equals(digest(atDefault), digest(new Options().set(option, 2))));
    }

    @Test
    public void appOpenAdExpiresAfterFourHours() throws Exception {
        AppOpenManager manager = new AppOpenManager(RuntimeEnvironment.getApplication());
        AppOpenAd.setNextAd(new StartTest.FakeAd());
        manager.loadAd();
        assertTrue(manager.isAdAvailable());
        Field loadTime = AppOpenManager.class.getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        // 4 * 3600_000 ms is four hours. Back-dating the load to one minute short of that keeps
        // the ad available; one minute past makes it expired.
        loadTime.setLong(manager, System.currentTimeMillis() - 4 * 3600_000L + 60_000);
        assertTrue(manager.isAdAvailable());
        loadTime.setLong(manager, System.currentTimeMillis() - 4 * 3600_000L - 60_000);
        assertFalse(manager.isAdAvailable());
    }
}
