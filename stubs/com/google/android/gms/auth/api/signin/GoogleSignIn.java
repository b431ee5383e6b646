// Stand-in for Google Play services' GoogleSignIn (a sign-in service, not rebuilt). The last signed-in
// account's name is kept in the app's preferences, as the real library keeps it on the device.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public final class GoogleSignIn
{
    private static final String KEY_ACCOUNT = "account";

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    /** Called when the sign-in screen returns an account; that screen is not part of this app. */
    public static void setLastSignedInAccount(String name) {
        store(ActivityThread.currentApplication()).edit().putString(KEY_ACCOUNT, name).commit();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = store(context).getString(KEY_ACCOUNT, null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    /**
     * The options are ignored here; the real client uses them to decide what sign-in asks for.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }
}
