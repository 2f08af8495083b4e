/*
 * Stand-in for the Lua bridge's ModuleFunction: a Java function named as a field of a module table
 * (see LuaState.pushModuleTable).
 */
package com.naef.jnlua;

public class ModuleFunction implements NamedJavaFunction {
    private final String name;
    private final JavaFunction function;

    public ModuleFunction(String name, JavaFunction function) {
        this.name = name;
        this.function = function;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int invoke(LuaState L) {
        return function.invoke(L);
    }
}
