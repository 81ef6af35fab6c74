package com.dalnevia.videoeditor.videomaker;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import com.arthenica.mobileffmpeg.Level;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the tests share: fresh local Firebase data, media made with ffmpeg, a loopback HTTP server, looper waits, started screens. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Points the Firebase stand-ins at fresh files under dir, seeded with the given JSON tree. */
    public static File useFirebase(File dir, String json) throws IOException {
        // The file is overwritten on every call, so each test starts from the given tree.
        File db = new File(dir, "firebase-database.json");
        Files.write(db.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Both properties are JVM-wide and stay set. Every later read goes to the paths set last.
        System.setProperty("firebase.database.file", db.getAbsolutePath());
        System.setProperty("firebase.storage.dir", new File(dir, "storage").getAbsolutePath());
        return db;
    }

    /** Reads the database file back. */
    public static String firebaseJson() throws IOException {
        // If useFirebase was never called, the property is null and new File(null) throws
        // NullPointerException.
        return new String(Files.readAllBytes(new File(System.getProperty("firebase.database.file")).toPath()), StandardCharsets.UTF_8);
    }

    /** Runs Debian's ffmpeg with these arguments and fails on an error exit. */
    public static void ffmpeg(String... args) throws Exception {
        // -nostdin keeps ffmpeg from waiting for input. -y overwrites an existing output file.
        // -loglevel error keeps the output to errors only.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-loglevel", "error", "-y"));
        command.addAll(Arrays.asList(args));
        // stderr is merged into stdout so a single read drains both. Reading before waitFor keeps
        // a full pipe from stalling the process.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!process.waitFor(120, TimeUnit.SECONDS) || process.exitValue() != 0) {
            throw new IllegalStateException("ffmpeg " + command + " failed: " + out);
        }
    }

    /** Runs Debian's ffprobe with these arguments before the file; returns what it prints. */
    public static String ffprobe(File file, String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        command.addAll(Arrays.asList(args));
        command.add(file.getPath());
        Process process = new ProcessBuilder(command).start();
        // Returns stdout with the trailing newline trimmed.
        return new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
    }

    /** Registers a media file's duration and frame size with the MediaPlayer and metadata shadows. */
    public static void media(File file, int ms, int width, int height) {
        Application app = RuntimeEnvironment.getApplication();
        // Media info is registered under both the plain path and the file URI, so the app can open
        // the media either way.
        for (DataSource source : new DataSource[]{DataSource.toDataSource(file.getPath()), DataSource.toDataSource(app, Uri.fromFile(file))}) {
            // MediaInfo takes the duration in ms and a preparation delay of 0.
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(ms, 0));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        }
    }

    /** A small test video with a sine-tone audio track, known to the media shadows. */
    public static File video(File out, int seconds, int width, int height) throws Exception {
        out.getParentFile().mkdirs();
        // A test pattern at 10 frames a second plus a 440 Hz tone, both lasting the given seconds.
        // -shortest ends the file with the shorter stream. For example, video(f, 3, 320, 240)
        // gives 30 frames and registers 3000 ms at 320x240.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=10:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", out.getAbsolutePath());
        media(out, seconds * 1000, width, height);
        return out;
    }

    /** A small mp3, known to the media shadows. */
    public static File audio(File out, int seconds) throws Exception {
        out.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=330:duration=" + seconds, out.getAbsolutePath());
        // Width and height are 0 because audio has no frame size.
        media(out, seconds * 1000, 0, 0);
        return out;
    }

    /** A small solid PNG. */
    public static File image(File out, int width, int height, String color) throws Exception {
        out.getParentFile().mkdirs();
        // A single frame of solid colour.
        ffmpeg("-f", "lavfi", "-i", "color=c=" + color + ":s=" + width + "x" + height, "-frames:v", "1", out.getAbsolutePath());
        return out;
    }

    /** The User-Agent of the last request {@link #serve} answered, by path. */
    public static final Map<String, String> userAgents = new ConcurrentHashMap<>();

    /**
     * Serves the given paths (e.g. "/t.zip") on loopback, reading the map at each request (a concurrent map may gain
     * paths later); returns the server, base URL via {@link #baseUrl}.
     */
    public static HttpServer serve(Map<String, byte[]> files) throws IOException {
        // Port 0 lets the system pick a free port, which baseUrl reads back. The server listens on
        // loopback only.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The User-Agent is recorded before the lookup, so 404 requests are recorded too. A
            // missing header is stored as the string "null".
            userAgents.put(exchange.getRequestURI().getPath(), String.valueOf(exchange.getRequestHeaders().getFirst("User-Agent")));
            byte[] body = files.get(exchange.getRequestURI().getPath());
            if (body == null) {
                // A length of -1 means the response has no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static String baseUrl(HttpServer server) {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** Installs an app whose activity (pkg.Main) answers the filter, or is its launcher when the filter is null. */
    public static void install(String pkg, IntentFilter filter) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        if (filter == null) {
            filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // addActivityIfNotPresent lets the same package be installed again. Each call adds one
        // more filter to its activity.
        packages.addActivityIfNotPresent(main);
        packages.addIntentFilterForActivity(main, filter);
    }

    /** What the system does at process start: creates the providers the manifest declares (App Startup, lifecycle). */
    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Each provider class must be on the test classpath, or Class.forName throws
            // ClassNotFoundException.
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    /** Media players made from now on act on a call in a wrong state as Android does (an exception or the error state). */
    public static void realMediaPlayerStates() {
        // This applies only to players created after the call, and the listener stays set from
        // then on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's clock forward by ms, with what falls due. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the main looper (its clock 100 ms a round, for screens that poll with delayed posts) until the condition
     * holds, for work that background threads post back.
     */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        // The timeout is in wall-clock time, while the looper clock moves 100 ms a round. A 10000
        // ms wait runs at most about 500 rounds of 20 ms sleep, which can move the looper clock by
        // up to about 50 s.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            // The condition is checked after idling and before the clock advances, so one already
            // met returns without moving the clock.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            idleFor(100);
            // The sleep gives background threads real time to finish and post back.
            Thread.sleep(20);
        }
    }

    /** Feeds one FFmpeg log line to the callback, which throws after queuing as mobile-ffmpeg's test app does. */
    public static void log(LogCallback callback, String line) {
        try {
            callback.apply(new LogMessage(1, Level.AV_LOG_INFO, line));
        } catch (RuntimeException thrownAfterQueuing) {
            // the FFmpeg stand-in catches it, as mobile-ffmpeg does
        }
    }

    /** The next screen started (from any context), checked to be the given one. */
    public static Intent next(Class<?> type) {
        // This pops the started intent, so each call consumes one. A second call for the same
        // start fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
