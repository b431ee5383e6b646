// Stand-in for Google Play services' GoogleSignInClient (a sign-in service, not rebuilt).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient
{
    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    /** The sign-in screen, which the app starts for result. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /** Succeeds with the last signed-in account, and fails when there is none. */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // This stub fails with IllegalStateException, where the real client gives an ApiException.
        if (account == null) return Task.forException(new IllegalStateException("Sign-in required"));
        return Task.forResult(account);
    }

    public Task<Void> signOut() {
        GoogleSignIn.store(activity).edit().clear().commit();
        return Task.forResult(null);
    }
}
