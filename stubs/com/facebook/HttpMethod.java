/*
 * Stand-in for the Facebook SDK's HttpMethod (a sign-in and social service, not rebuilt).
 */
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
