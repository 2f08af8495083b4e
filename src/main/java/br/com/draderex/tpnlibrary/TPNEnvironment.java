package br.com.draderex.tpnlibrary;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the plugins share: the game activity, its UI thread, and the listeners that the activity
 * hands its lifecycle calls to.
 */
public class TPNEnvironment {
    private static Activity activity;
    private static final List<TPNActivityListener> activityListeners = new CopyOnWriteArrayList<>();

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity gameActivity) {
        activity = gameActivity;
    }

    public static void runOnUiThread(Runnable action) {
        activity.runOnUiThread(action);
    }

    public static void registerActivityListeners(TPNActivityListener... listeners) {
        activityListeners.addAll(Arrays.asList(listeners));
    }

    public static List<TPNActivityListener> getActivityListeners() {
        return activityListeners;
    }
}
