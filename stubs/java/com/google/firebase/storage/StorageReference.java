// Stand-in for Firebase's StorageReference: a file in the Storage folder (see FirebaseStorage),
// read on a background thread and answered through the served com.google.android.gms.tasks Tasks,
// whose listeners run on the main thread.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class StorageReference {
    private static final Executor io = Executors.newSingleThreadExecutor();
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    public Task<StorageMetadata> getMetadata() {
        return Tasks.call(io, () -> new StorageMetadata(stored().length()));
    }

    /** Copies the stored file to destination; the result is the number of bytes written. */
    public Task<Long> getFile(File destination) {
        return Tasks.call(io, () -> {
            Files.copy(stored().toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return destination.length();
        });
    }

    private File stored() throws FileNotFoundException {
        if (!file.isFile()) throw new FileNotFoundException("Object does not exist at location: " + file);
        return file;
    }
}
