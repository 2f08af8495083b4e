/*
 * Stand-in for the Tapjoy SDK's TJConnectListener (an ad service, not rebuilt): the connect result.
 */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
