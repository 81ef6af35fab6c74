// Stand-in for Firebase Storage's StorageReference (not served here): a path under the local storage folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** pathString may hold several names separated by '/'. */
    public StorageReference child(String pathString) {
        StringBuilder p = new StringBuilder(path);
        for (String name : pathString.split("/")) {
            if (!name.isEmpty()) {
                p.append(p.length() == 0 ? "" : "/").append(name);
            }
        }
        return new StorageReference(p.toString());
    }

    /** Copies the file (a file: Uri) to this path on a background thread. */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(new File(uri.getPath()), file());
    }

    /** Fails if nothing is stored here; see FirebaseStorage for the URL form. */
    public Task<Uri> getDownloadUrl() {
        if (!file().isFile()) {
            // A missing object fails with FileNotFoundException here, where Firebase fails with a
            // StorageException.
            return Tasks.forException(new FileNotFoundException("Object does not exist at location."));
        }
        return Tasks.forResult(Uri.parse(FirebaseStorage.baseUrl() + "/" + Uri.encode(path, "/")));
    }

    public Task<Void> delete() {
        if (!file().delete()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location."));
        }
        return Tasks.forResult(null);
    }

    private File file() {
        return new File(FirebaseStorage.folder(), path);
    }
}
