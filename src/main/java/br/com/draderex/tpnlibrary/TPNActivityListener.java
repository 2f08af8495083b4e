package br.com.draderex.tpnlibrary;

import android.content.Intent;

/**
 * Receives the game activity's lifecycle calls and activity results, once registered with
 * TPNEnvironment.registerActivityListeners.
 */
public interface TPNActivityListener {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
