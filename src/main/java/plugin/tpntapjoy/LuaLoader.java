/*
 * Connects the Tapjoy SDK when this ad network is initialized. init reads the SDK key from the
 * bundle, rejects a missing key, and posts the connect call to the UI thread with the current
 * activity; connect results are only logged.
 */
package plugin.tpntapjoy;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import br.com.draderex.tpnads.TPNAdNetwork;
import br.com.draderex.tpnlibrary.TPNEnvironment;

import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

@SuppressWarnings("unused")
public class LuaLoader extends TPNAdNetwork {

    private void connectToTapjoy(Activity activity, String sdkKey) {

        // No connect flags are passed, and neither callback retries or reports back to the caller.
        Tapjoy.connect(activity, sdkKey, null, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                Log.d("Tapjoy", "Tapjoy connected successfully");
            }

            @Override
            public void onConnectFailure() {
                Log.d("Tapjoy", "Tapjoy connect failed");
            }
        });
    }


    @Override
    protected void addWrappers() {

    }

    @Override
    protected void init(Bundle b) {
        final String sdkKey = b.getString("sdkKey");
        // A missing key throws here, before anything is scheduled, so no connect is attempted.
        if (sdkKey == null) {
            throw new RuntimeException("sdkKey must not be null");
        }

        // The activity is looked up inside the posted task, when it runs.
        TPNEnvironment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = TPNEnvironment.getActivity();
                connectToTapjoy(activity, sdkKey);
            }
        });
    }
}
