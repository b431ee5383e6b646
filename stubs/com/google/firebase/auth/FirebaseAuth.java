// Stand-in for Firebase Authentication (a sign-in service, not rebuilt): a credential signs in the
// user whose uid is the credential's Play Games auth code, so one player always gets the same uid.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth
{
    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser = null;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        currentUser = new FirebaseUser(credential.authCode);
        return Task.forResult(new AuthResult());
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
