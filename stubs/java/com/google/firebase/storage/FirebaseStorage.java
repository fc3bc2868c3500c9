// Stand-in for Firebase Storage (not served by the registries): the bucket is the folder that the
// system property "firebase.storage" names. Only the members the app calls are here.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(new File(System.getProperty("firebase.storage", "storage")));
    }
}
