// Stand-in for the Firebase database: values are kept in memory under their full paths.
package com.google.firebase.database;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    /** Each value written, by its path, such as tbl_fcm_token/uid/user_android_token. */
    public final Map<String, Object> values = new ConcurrentHashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * No path check, unlike Firebase.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
