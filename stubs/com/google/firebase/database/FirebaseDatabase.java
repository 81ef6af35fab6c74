// Stand-in for Firebase Realtime Database (not served here): one JSON tree kept in a local file.
package com.google.firebase.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * The file is the system property {@code firebase.database.file}, by default {@code <filesDir>/firebase-database.json}
 * of the context given to FirebaseApp.initializeApp (the temp directory before that); getInstance() reloads it
 * when the setting or the file changes. A node is a String, Long, Double, Boolean or a non-empty TreeMap of
 * children, never changed in place, so snapshots can share nodes.
 */
public class FirebaseDatabase {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static final int[] pushRandom = new int[12];
    private static long lastPushTime;
    private static FirebaseDatabase instance;

    /** Firebase's key order: 32-bit integer keys first, by value, then the other keys as strings. */
    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = intKey(a), y = intKey(b);
            return x != null && y != null ? x.compareTo(y) : x != null ? -1 : y != null ? 1 : a.compareTo(b);
        }
    };

    private final File file;
    private volatile long stamp;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private Object root;

    private FirebaseDatabase(File file) {
        this.file = file;
        this.stamp = stamp(file);
        try {
            if (file.isFile()) {
                root = fromJson(new JSONTokener(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).nextValue());
            }
        } catch (Exception e) {
            throw new DatabaseException("Cannot read " + file + ": " + e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        String setting = System.getProperty("firebase.database.file");
        Context context = FirebaseApp.getInstance().getApplicationContext();
        File file = setting != null ? new File(setting) : new File(context != null ? context.getFilesDir()
                : new File(System.getProperty("java.io.tmpdir")), "firebase-database.json");
        // Unlike Firebase, which keeps one instance per app, a new instance is made whenever the
        // file setting or the file's stamp changes. Listeners registered on the old instance are
        // then not told of writes made through the new one. Because write refreshes the stamp
        // after saving, this instance's own writes do not cause a reload.
        if (instance == null || !instance.file.equals(file) || instance.stamp != stamp(file)) {
            instance = new FirebaseDatabase(file);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    private static long stamp(File file) {
        return file.lastModified() * 31 + file.length();
    }

    synchronized void listen(String path, ValueEventListener listener, boolean once) {
        Registration r = new Registration(path, listener);
        if (!once) {
            registrations.add(r);
        }
        deliver(r, get(root, path));
    }

    synchronized void unlisten(String path, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            if (registrations.get(i).path.equals(path) && registrations.get(i).listener == listener) {
                registrations.remove(i);
            }
        }
    }

    private void deliver(final Registration r, Object node) {
        final DataSnapshot snapshot = new DataSnapshot(node);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                r.listener.onDataChange(snapshot);
            }
        });
    }

    /** Applies the write, tells the listeners whose value changed, and saves the whole tree to the file. */
    synchronized Task<Void> write(String path, Object value) {
        Object old = root;
        root = put(root, path.isEmpty() ? new String[0] : path.split("/"), 0, toTree(value));
        for (Registration r : registrations) {
            Object before = get(old, r.path), after = get(root, r.path);
            if (before == null ? after != null : !before.equals(after)) {
                deliver(r, after);
            }
        }
        try {
            file.getAbsoluteFile().getParentFile().mkdirs();
            Object json = toJson(root);
            String text = json instanceof JSONObject ? ((JSONObject) json).toString(2)
                    : json instanceof String ? JSONObject.quote((String) json) : String.valueOf(json);
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
            stamp = stamp(file);
            // The task is already complete when setValue returns, unlike Firebase, where it
            // completes only once the server confirms the write.
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            children.putAll(children(node));
        }
        putChild(children, keys[i], put(children.remove(keys[i]), keys, i + 1, value));
        return children.isEmpty() ? null : children;
    }

    static Object get(Object node, String path) {
        for (String key : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node instanceof Map ? children(node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return (Map<String, Object>) node;
    }

    private static void putChild(Map<String, Object> children, String key, Object node) {
        if (node != null) {
            children.put(key, node);
        }
    }

    /** Appends a '/'-separated path, checking each key as Firebase does. */
    static String join(String base, String pathString) {
        StringBuilder path = new StringBuilder(base);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                path.append(path.length() == 0 ? "" : "/").append(checkKey(key));
            }
        }
        return path.toString();
    }

    private static String checkKey(String key) {
        if (key.isEmpty() || key.matches(".*[/.#$\\[\\]].*")) {
            throw new DatabaseException("Invalid key: " + key + ". Keys must not contain '/', '.', '#', '$', '[', or ']'");
        }
        return key;
    }

    /** The key as a 32-bit integer, or null if it is not written as one. */
    static Integer intKey(String key) {
        long n = key.matches("-?(0|[1-9][0-9]{0,9})") ? Long.parseLong(key) : Long.MAX_VALUE;
        return n == (int) n ? (int) n : null;
    }

    /** 20 characters: the time in milliseconds, then 12 random ones counted up within the same millisecond. */
    static synchronized String pushId() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        int i = 11;
        if (now != lastPushTime) {
            for (int k = 0; k < 12; k++) {
                pushRandom[k] = RANDOM.nextInt(64);
            }
        } else {
            while (i > 0 && pushRandom[i] == 63) {
                pushRandom[i--] = 0;
            }
            pushRandom[i] = (pushRandom[i] + 1) % 64;
        }
        lastPushTime = now;
        char[] id = new char[20];
        for (i = 7; i >= 0; i--, now /= 64) {
            id[i] = PUSH_CHARS.charAt((int) (now % 64));
        }
        for (i = 0; i < 12; i++) {
            id[8 + i] = PUSH_CHARS.charAt(pushRandom[i]);
        }
        return new String(id);
    }

    private static Object number(Number n) {
        double d = n.doubleValue();
        boolean floating = n instanceof Double || n instanceof Float;
        return !floating ? (Object) n.longValue() : d == Math.rint(d) && Math.abs(d) < 9.0e18 ? (Object) (long) d : (Object) d;
    }

    /** Turns a value given to setValue (the app gives Strings and beans) into a node: bean properties (getters, public fields) become children. */
    static Object toTree(Object value) {
        // Maps and Lists get no special case here and go through the bean path below, unlike
        // Firebase, which stores a Map's entries and a List's items as children.
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Number) {
            return value instanceof Number ? number((Number) value) : value;
        }
        TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
        try {
            for (Method m : value.getClass().getMethods()) {
                String name = m.getName();
                String property = name.startsWith("get") && name.length() > 3 ? name.substring(3)
                        : name.startsWith("is") && name.length() > 2 && m.getReturnType() == boolean.class ? name.substring(2) : null;
                if (property != null && m.getParameterTypes().length == 0 && m.getDeclaringClass() != Object.class
                        && !Modifier.isStatic(m.getModifiers())) {
                    putChild(children, Character.toLowerCase(property.charAt(0)) + property.substring(1), toTree(m.invoke(value)));
                }
            }
            for (Field f : value.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !children.containsKey(f.getName())) {
                    putChild(children, f.getName(), toTree(f.get(value)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to serialize " + value.getClass().getName() + ": " + e);
        }
        return children.isEmpty() ? null : children;
    }

    private static Object toJson(Object node) throws Exception {
        if (!(node instanceof Map)) {
            return node;
        }
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> e : children(node).entrySet()) {
            json.put(e.getKey(), toJson(e.getValue()));
        }
        return json;
    }

    private static Object fromJson(Object json) throws Exception {
        if (!(json instanceof JSONObject || json instanceof JSONArray)) {
            return json == JSONObject.NULL ? null : json instanceof Number ? number((Number) json) : json;
        }
        TreeMap<String, Object> children = new TreeMap<>(KEY_ORDER);
        JSONArray keys = json instanceof JSONObject ? ((JSONObject) json).names() : null;
        int n = keys != null ? keys.length() : json instanceof JSONArray ? ((JSONArray) json).length() : 0;
        for (int i = 0; i < n; i++) {
            String key = keys != null ? keys.getString(i) : String.valueOf(i);
            putChild(children, key, fromJson(keys != null ? ((JSONObject) json).get(key) : ((JSONArray) json).get(i)));
        }
        return children.isEmpty() ? null : children;
    }

    private static class Registration {
        final String path;
        final ValueEventListener listener;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
