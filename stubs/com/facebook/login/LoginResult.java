/*
 * Stand-in for the Facebook SDK's LoginResult (a sign-in and social service, not rebuilt). The
 * plugin reads nothing of it: the login's token is AccessToken.getCurrentAccessToken().
 */
package com.facebook.login;

public class LoginResult {
}
