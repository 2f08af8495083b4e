/*
 * Stand-in for the LÖVE engine's GameActivity (the host engine is not rebuilt). onCreate opens the
 * game's Lua state, kept for getLuaState(), the handle by which the game's part is played, since the
 * game's Lua is not in this project. In that state `require "NAME"` creates the Java class
 * NAME.LuaLoader with its no-argument constructor and calls it with the module name as argument 1;
 * what it returns is the module. love.thread.flushCallbacks() runs, in order, the calls that
 * LuaCallback.invokeWith queued.
 */
package org.love2d.android;

import android.app.Activity;
import android.os.Bundle;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

public class GameActivity extends Activity {
    private LuaState luaState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        luaState = new LuaState();
        luaState.load("local javaSearcher, flushCallbacks = ...\n"
                + "table.insert(package.searchers, javaSearcher)\n"
                + "love = { thread = { flushCallbacks = flushCallbacks } }", "=love");
        luaState.pushJavaFunction(new JavaFunction() {
            @Override
            public int invoke(LuaState L) {
                String name = L.checkString(1);
                try {
                    Object loader = Class.forName(name + ".LuaLoader").getConstructor().newInstance();
                    L.pushJavaFunction((JavaFunction) loader);
                } catch (ClassNotFoundException e) {
                    L.pushString("\n\tno Java class '" + name + ".LuaLoader'");
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("cannot create " + name + ".LuaLoader: " + e.getCause(), e);
                }
                return 1;
            }
        });
        luaState.pushJavaFunction(new JavaFunction() {
            @Override
            public int invoke(LuaState L) {
                LuaCallback.flush(L);
                return 0;
            }
        });
        luaState.call(2, 0);
    }

    public LuaState getLuaState() {
        return luaState;
    }
}
