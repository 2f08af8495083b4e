/*
 * Stand-in for JNLua's LuaType: the Lua types that the plugins check for.
 */
package com.naef.jnlua;

public enum LuaType {
    FUNCTION;

    /** The name that Lua's type() gives for it. */
    String typeName() {
        return name().toLowerCase();
    }
}
