// Stand-in for Firebase Authentication's AuthCredential: holds a Play Games server auth code.
package com.google.firebase.auth;

public class AuthCredential
{
    final String authCode;

    AuthCredential(String authCode) {
        this.authCode = authCode;
    }
}
