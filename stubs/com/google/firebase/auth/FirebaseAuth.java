// Stand-in for Firebase sign-in: the current user is an anonymous one, signed in for the process.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final FirebaseUser mUser = new FirebaseUser();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Never null, unlike Firebase.
     */
    public FirebaseUser getCurrentUser() {
        return mUser;
    }
}
