// Stand-in for a Firebase database reference: a path in the in-memory FirebaseDatabase.
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase mDatabase;
    private final String mPath;

    DatabaseReference(FirebaseDatabase database, String path) {
        mDatabase = database;
        mPath = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(mDatabase, mPath + "/" + name);
    }

    /**
     * Null throws here; Firebase deletes.
     */
    public void setValue(Object value) {
        mDatabase.values.put(mPath, value);
    }
}
