package com.dalnevia.videoeditor.videomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the tests share: fresh local Firebase data, media made with ffmpeg, a loopback HTTP server, looper waits. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Points the Firebase stand-ins at fresh files under dir, seeded with the given JSON tree. */
    public static File useFirebase(File dir, String json) throws IOException {
        File db = new File(dir, "firebase-database.json");
        Files.write(db.toPath(), json.getBytes("UTF-8"));
        System.setProperty("firebase.database.file", db.getAbsolutePath());
        System.setProperty("firebase.storage.dir", new File(dir, "storage").getAbsolutePath());
        return db;
    }

    /** Reads the database file back. */
    public static String firebaseJson() throws IOException {
        return new String(Files.readAllBytes(new File(System.getProperty("firebase.database.file")).toPath()), "UTF-8");
    }

    /** Runs Debian's ffmpeg with these arguments and fails on an error exit. */
    public static void ffmpeg(String... args) throws Exception {
        List<String> command = new java.util.ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-loglevel", "error", "-y"));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), "UTF-8");
        if (!process.waitFor(120, TimeUnit.SECONDS) || process.exitValue() != 0) {
            throw new IllegalStateException("ffmpeg " + command + " failed: " + out);
        }
    }

    /** A small test video with a sine-tone audio track. */
    public static File video(File out, int seconds, int width, int height) throws Exception {
        out.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height + ":rate=10:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", out.getAbsolutePath());
        return out;
    }

    /** A small mp3. */
    public static File audio(File out, int seconds) throws Exception {
        out.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=330:duration=" + seconds, out.getAbsolutePath());
        return out;
    }

    /** A small solid PNG. */
    public static File image(File out, int width, int height, String color) throws Exception {
        out.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "color=c=" + color + ":s=" + width + "x" + height, "-frames:v", "1", out.getAbsolutePath());
        return out;
    }

    /** Serves the given paths (e.g. "/t.zip") on loopback; returns the server, base URL via {@link #baseUrl}. */
    public static HttpServer serve(Map<String, byte[]> files) throws IOException {
        final Map<String, byte[]> content = new ConcurrentHashMap<>(files);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = content.get(exchange.getRequestURI().getPath());
            if (body == null) {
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

    /** What the system does at process start: creates the providers the manifest declares (App Startup, lifecycle). */
    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work that background threads post back. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            Thread.sleep(20);
        }
    }
}
