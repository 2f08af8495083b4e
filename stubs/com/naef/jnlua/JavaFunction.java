/*
 * Stand-in for JNLua's JavaFunction (the LÖVE engine's Lua bridge): a Java function that Lua calls.
 * It sees its arguments at stack indexes 1..n and returns how many values on top of the stack are
 * its results.
 */
package com.naef.jnlua;

public interface JavaFunction {
    int invoke(LuaState L);
}
