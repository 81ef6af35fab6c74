// Stand-in for Firebase Storage (not served here): objects are files in a local folder, named by URLs.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.io.File;

/**
 * Objects live under the folder named by the system property {@code firebase.storage.dir}, by default
 * {@code <filesDir>/firebase-storage} of the context given to FirebaseApp.initializeApp (the temp
 * directory before that). Download URLs are {@code <base>/<path, URL-encoded except '/'>}, where base is
 * the system property {@code firebase.storage.url}, by default {@code gs://local-bucket}; point it at an
 * http(s) server over the folder to make the URLs fetchable.
 */
public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference(String location) {
        return new StorageReference("").child(location);
    }

    /** Takes a URL from getDownloadUrl() or any gs://bucket/path; anything else is refused as Firebase does. */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        String base = baseUrl() + "/";
        if (fullUrl != null && fullUrl.startsWith(base)) {
            return getReference(Uri.decode(fullUrl.substring(base.length())));
        }
        if (fullUrl != null && fullUrl.toLowerCase().startsWith("gs://") && fullUrl.indexOf('/', 5) > 0) {
            return getReference(Uri.decode(fullUrl.substring(fullUrl.indexOf('/', 5) + 1)));
        }
        throw new IllegalArgumentException("The storage Uri could not be parsed.");
    }

    static String baseUrl() {
        String base = System.getProperty("firebase.storage.url", "gs://local-bucket");
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    static File folder() {
        String setting = System.getProperty("firebase.storage.dir");
        if (setting != null) {
            return new File(setting);
        }
        Context context = FirebaseApp.getInstance().getApplicationContext();
        return new File(context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir")), "firebase-storage");
    }
}
