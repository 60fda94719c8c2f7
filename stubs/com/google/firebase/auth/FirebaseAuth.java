/*
 * Stand-in for Firebase Auth: sign-in is not rebuilt here. The signed-in user is the uid that the
 * system property auth.uid gives; with none set, no one is signed in and getCurrentUser() is null.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        String uid = System.getProperty("auth.uid");
        return uid == null ? null : new FirebaseUser(uid);
    }
}
