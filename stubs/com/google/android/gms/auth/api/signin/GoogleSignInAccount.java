// Stand-in for Google Play services' GoogleSignInAccount: its server auth code names the player.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount
{
    private final String name;

    public GoogleSignInAccount(String name) {
        this.name = name;
    }

    public String getServerAuthCode() {
        return name;
    }
}
