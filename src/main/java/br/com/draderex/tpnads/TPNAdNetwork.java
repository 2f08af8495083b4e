package br.com.draderex.tpnads;

import android.os.Bundle;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.ModuleFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.love2d.android.LuaCallback;

/**
 * Lua module loader of an ad network. The module has init(params), setListener(f) and the
 * functions of each wrapper that addWrappers() adds. Every event of the network goes to the one
 * listener as a "tpnads" table; with no listener set it is dropped.
 */
public abstract class TPNAdNetwork implements JavaFunction {
    protected final List<AdWrapper> wrappers = new ArrayList<>();
    private LuaCallback listener;

    protected abstract void init(Bundle params);

    protected abstract void addWrappers();

    @Override
    public int invoke(LuaState L) {
        addWrappers();
        List<ModuleFunction> functions = new ArrayList<>();
        functions.add(new ModuleFunction("init", new JavaFunction() { public int invoke(LuaState L) { init(L.checkBundle(1)); return 0; }}));
        functions.add(new ModuleFunction("setListener", new JavaFunction() { public int invoke(LuaState L) { listener = LuaCallback.fromLua(L, 1); return 0; }}));
        for (AdWrapper wrapper : wrappers) {
            functions.addAll(Arrays.asList(wrapper.functions()));
        }
        return L.pushModuleTable(functions.toArray(new ModuleFunction[0]));
    }

    public void notifyVideoStarted() {
        dispatchEvent("incentivized", "started");
    }

    /** Sends {name="tpnads", type=type, phase=phase} with the fields given as key, value, ... */
    void dispatchEvent(String type, String phase, Object... fields) {
        if (listener == null) {
            return;
        }
        Map<Object, Object> event = new HashMap<>();
        event.put("name", "tpnads");
        event.put("type", type);
        event.put("phase", phase);
        for (int i = 0; i < fields.length; i += 2) {
            event.put(fields[i], fields[i + 1]);
        }
        listener.invokeWith(event);
    }
}
