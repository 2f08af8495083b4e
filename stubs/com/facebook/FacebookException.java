/*
 * Stand-in for the Facebook SDK's FacebookException (a sign-in and social service, not rebuilt).
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
