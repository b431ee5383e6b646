// Stand-in for Firebase Cloud Storage, which can't be reached here: a small working replacement that
// keeps each bucket's objects in memory, by path, for as long as the process runs.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage
{
    private static final Map<String, FirebaseStorage> buckets = new HashMap<>();

    final Map<String, byte[]> objects = new HashMap<>();

    public static synchronized FirebaseStorage getInstance(String url) {
        return buckets.computeIfAbsent(url, u -> new FirebaseStorage());
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
