// Stand-in for a Firebase user: an anonymous one with its own random uid.
package com.google.firebase.auth;

import java.util.UUID;

public class FirebaseUser {

    private final String mUid = UUID.randomUUID().toString();

    public String getUid() {
        return mUid;
    }
}
