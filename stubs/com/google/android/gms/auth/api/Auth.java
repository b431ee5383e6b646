// Stand-in for Google Play services' Auth entry point. Sign-in is a Google service and is not rebuilt:
// the sign-in screen's result Intent names the chosen account in the extra EXTRA_ACCOUNT, and that
// account becomes the last signed-in one.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public final class Auth
{
    public static final String EXTRA_ACCOUNT = "account";

    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static final class SignInApi
    {
        /** Null data gives no result; data that names no account gives a failed one. */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) return null;
            String name = data.getStringExtra(EXTRA_ACCOUNT);
            if (name == null) return new GoogleSignInResult(null);
            GoogleSignIn.setLastSignedInAccount(name);
            return new GoogleSignInResult(new GoogleSignInAccount(name));
        }
    }
}
