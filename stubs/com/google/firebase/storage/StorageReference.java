// Stand-in for Firebase Cloud Storage's StorageReference: a path in one in-memory bucket.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class StorageReference
{
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Stores a copy of the bytes, replacing any object at this path. */
    public UploadTask putBytes(byte[] bytes) {
        synchronized (storage) {
            storage.objects.put(path, bytes.clone());
        }
        return new UploadTask(new UploadTask.TaskSnapshot());
    }

    /** Fails when no object is stored here, or when the object is larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        byte[] bytes;
        synchronized (storage) {
            bytes = storage.objects.get(path);
        }
        if (bytes == null)
            return Task.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist: " + path));
        if (bytes.length > maxDownloadSizeBytes)
            return Task.forException(new StorageException(StorageException.ERROR_UNKNOWN, "Object is larger than " + maxDownloadSizeBytes + " bytes: " + path));
        return Task.forResult(bytes.clone());
    }
}
