// Stand-in for Firebase Authentication's AuthResult: the result of a sign-in, read by nobody here.
package com.google.firebase.auth;

public class AuthResult
{
}
