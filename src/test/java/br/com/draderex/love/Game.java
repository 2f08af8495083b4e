package br.com.draderex.love;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.naef.jnlua.LuaState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Launches the app as its launcher does, and plays the game's Lua part in LoveActivity's state. */
public final class Game {
    /** record(e) keeps an event; take() flushes the callbacks and returns the kept events as text. */
    private static final String EVENTS = "events = {}\n"
            + "function record(e) events[#events + 1] = e end\n"
            + "function show(v)\n"
            + "  if type(v) ~= 'table' then return tostring(v) end\n"
            + "  local keys, parts = {}, {}\n"
            + "  for k in pairs(v) do keys[#keys + 1] = k end\n"
            + "  table.sort(keys, function(a, b) return tostring(a) < tostring(b) end)\n"
            + "  for _, k in ipairs(keys) do parts[#parts + 1] = (type(k) == 'number' and '' or k .. '=') .. show(v[k]) end\n"
            + "  return '{' .. table.concat(parts, ',') .. '}'\n"
            + "end\n"
            + "function take()\n"
            + "  love.thread.flushCallbacks()\n"
            + "  local shown = {}\n"
            + "  for i, e in ipairs(events) do shown[i] = show(e) end\n"
            + "  events = {}\n"
            + "  return table.concat(shown, ' ')\n"
            + "end";

    public final LoveActivity activity;

    public Game() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).create().get();
        Intent started = shadowOf(splash).getNextStartedActivity();
        activity = Robolectric.buildActivity(LoveActivity.class, started).setup().get();
        lua(EVENTS);
    }

    /** The messages logged under tag, a line each. */
    public static String logged(String tag) {
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            logged.append(item.msg).append('\n');
        }
        return logged.toString();
    }

    /** Runs chunk in the game's Lua state and returns its first result as a string, or null. */
    public String lua(String chunk) {
        LuaState L = activity.getLuaState();
        L.load(chunk, "=game");
        L.call(0, 1);
        String result = L.toString(-1);
        L.pop(1);
        return result;
    }
}
