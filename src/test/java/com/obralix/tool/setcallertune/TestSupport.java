package com.obralix.tool.setcallertune;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Shared by the tests: the stub server's folder, files of a given size, waiting for background work. */
final class TestSupport {

    private TestSupport() {
    }

    /** A new empty folder that the stub server on 127.0.0.1 now serves. */
    static File serve() throws IOException {
        File folder = Files.createTempDirectory("server").toFile();
        StubServer.start(folder);
        return folder;
    }

    static File write(File folder, String name, int size) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Every data source plays for a second (Robolectric's MediaPlayer needs media info). */
    static void playableMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Runs the main looper until done holds, for background work (Volley, Glide, AsyncTask). */
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    /** FileProvider caches the roots of the first test's storage folder; each test has its own. */
    static void clearFileProviderCache() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }
}
