/*
 * Stand-in for JNLua's LuaState (the LÖVE engine's Lua bridge), on the LuaJ VM. It keeps JNLua's
 * stack model: a Java function sees its arguments at 1..n (negative indexes count from the top),
 * returns its top n values, and a nested call keeps a stack frame of its own. A RuntimeException
 * thrown in a Java function becomes a Lua error with its message. Only the members that the
 * plugins and the engine stand-in call are here.
 */
package com.naef.jnlua;

import android.os.Bundle;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LuaState {
    private final Globals globals = JsePlatform.standardGlobals();
    private ArrayList<LuaValue> stack = new ArrayList<>();

    /** The value at index, nil past the top; the engine stand-in keeps Lua functions this way. */
    public LuaValue toLuaValue(int index) {
        int i = index > 0 ? index - 1 : stack.size() + index;
        return i >= 0 && i < stack.size() ? stack.get(i) : LuaValue.NIL;
    }

    private void push(LuaValue value) {
        stack.add(value);
    }

    private LuaError argError(int index, String expected) {
        return new LuaError("bad argument #" + index + " (" + expected + " expected, got "
                + toLuaValue(index).typename() + ")");
    }

    // Stack

    public void setTop(int top) {
        while (stack.size() > top) {
            stack.remove(stack.size() - 1);
        }
        while (stack.size() < top) {
            push(LuaValue.NIL);
        }
    }

    public void pop(int count) {
        setTop(stack.size() - count);
    }

    public boolean isNil(int index) {
        return toLuaValue(index).isnil();
    }

    public boolean toBoolean(int index) {
        return toLuaValue(index).toboolean();
    }

    public String toString(int index) {
        LuaValue value = toLuaValue(index);
        return value.isstring() ? value.tojstring() : null;
    }

    // Tables and globals

    public void newTable() {
        push(new LuaTable());
    }

    public void getGlobal(String name) {
        push(globals.get(name));
    }

    public void getField(int index, String key) {
        push(toLuaValue(index).get(key));
    }

    /** Sets t[key] to the value on top, t being at index, and pops the value. */
    public void setField(int index, String key) {
        LuaValue table = toLuaValue(index);
        table.set(key, toLuaValue(-1));
        pop(1);
    }

    // Pushing Java values

    public void pushNil() {
        push(LuaValue.NIL);
    }

    public void pushBoolean(boolean value) {
        push(LuaValue.valueOf(value));
    }

    public void pushString(String value) {
        push(value == null ? LuaValue.NIL : LuaValue.valueOf(value));
    }

    /** A Map becomes a table, a Collection an array, String, Number and Boolean their Lua values. */
    public void pushJavaObject(Object object) {
        push(toLua(object));
    }

    public void pushSetAsTable(Set<String> set) {
        push(toLua(set));
    }

    private static LuaValue toLua(Object object) {
        if (object == null) {
            return LuaValue.NIL;
        } else if (object instanceof LuaValue) {
            return (LuaValue) object;
        } else if (object instanceof String) {
            return LuaValue.valueOf((String) object);
        } else if (object instanceof Number) {
            return LuaValue.valueOf(((Number) object).doubleValue());
        } else if (object instanceof Boolean) {
            return LuaValue.valueOf((Boolean) object);
        } else if (object instanceof Map) {
            LuaTable table = new LuaTable();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                table.set(toLua(entry.getKey()), toLua(entry.getValue()));
            }
            return table;
        } else if (object instanceof Collection) {
            LuaTable table = new LuaTable();
            for (Object element : (Collection<?>) object) {
                table.insert(0, toLua(element));
            }
            return table;
        }
        return LuaValue.userdataOf(object);
    }

    // Java functions and modules

    public void pushJavaFunction(final JavaFunction function) {
        push(new VarArgFunction() {
            @Override
            public Varargs invoke(Varargs args) {
                ArrayList<LuaValue> callerFrame = stack;
                stack = new ArrayList<>();
                for (int i = 1; i <= args.narg(); i++) {
                    push(args.arg(i));
                }
                try {
                    int count = function.invoke(LuaState.this);
                    return LuaValue.varargsOf(stack.subList(stack.size() - count, stack.size())
                            .toArray(new LuaValue[0]));
                } catch (LuaError e) {
                    throw e;
                } catch (RuntimeException e) {
                    throw new LuaError(e.getMessage());
                } finally {
                    stack = callerFrame;
                }
            }
        });
    }

    private void pushFunctionTable(NamedJavaFunction[] functions) {
        newTable();
        for (NamedJavaFunction function : functions) {
            pushJavaFunction(function);
            setField(-2, function.getName());
        }
    }

    /** Pushes a table of the functions by name; returns 1, the count of values pushed. */
    public int pushModuleTable(ModuleFunction... functions) {
        pushFunctionTable(functions);
        return 1;
    }

    /** Pushes a table of the functions, records it in package.loaded[name] and leaves it on the stack. */
    public void register(String name, NamedJavaFunction[] functions) {
        pushFunctionTable(functions);
        globals.get("package").get("loaded").set(name, toLuaValue(-1));
    }

    // Running Lua

    public void load(String chunk, String chunkName) {
        push(globals.load(chunk, chunkName));
    }

    /** Calls the function below the nargs arguments on top; nresults -1 keeps all of its results. */
    public void call(int nargs, int nresults) {
        int base = stack.size() - nargs - 1;
        LuaValue function = stack.get(base);
        Varargs args = LuaValue.varargsOf(stack.subList(base + 1, stack.size()).toArray(new LuaValue[0]));
        setTop(base);
        Varargs results = function.invoke(args);
        int count = nresults < 0 ? results.narg() : nresults;
        for (int i = 1; i <= count; i++) {
            push(results.arg(i));
        }
    }

    // Argument checks

    public String checkString(int index) {
        LuaValue value = toLuaValue(index);
        if (!value.isstring()) {
            throw argError(index, "string");
        }
        return value.tojstring();
    }

    public double checkNumber(int index) {
        LuaValue value = toLuaValue(index);
        if (!value.isnumber()) {
            throw argError(index, "number");
        }
        return value.todouble();
    }

    public void checkType(int index, LuaType type) {
        if (!toLuaValue(index).typename().equals(type.typeName())) {
            throw argError(index, type.typeName());
        }
    }

    /** The array part of the table at index; its elements are read as strings, the one type asked for. */
    public <T> List<T> checkArray(int index, Class<T> type) {
        LuaValue table = toLuaValue(index);
        if (!table.istable()) {
            throw argError(index, "table");
        }
        List<T> list = new ArrayList<>();
        for (int i = 1; i <= table.length(); i++) {
            list.add(type.cast(table.get(i).checkjstring()));
        }
        return list;
    }

    /** A table as a Bundle: strings, numbers (as double) and booleans by key; nil or none gives an empty one. */
    public Bundle checkBundle(int index) {
        LuaValue table = toLuaValue(index);
        Bundle bundle = new Bundle();
        if (table.isnil()) {
            return bundle;
        }
        if (!table.istable()) {
            throw argError(index, "table");
        }
        for (LuaValue key : ((LuaTable) table).keys()) {
            LuaValue value = table.get(key);
            if (value.type() == LuaValue.TSTRING) {
                bundle.putString(key.tojstring(), value.tojstring());
            } else if (value.type() == LuaValue.TNUMBER) {
                bundle.putDouble(key.tojstring(), value.todouble());
            } else if (value.isboolean()) {
                bundle.putBoolean(key.tojstring(), value.toboolean());
            }
        }
        return bundle;
    }
}
