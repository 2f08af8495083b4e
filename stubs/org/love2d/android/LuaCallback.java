/*
 * Stand-in for the LÖVE engine's LuaCallback: a Lua function kept for Java, called later on the
 * Lua thread. invokeWith(args) queues a call with the args as Lua values (through
 * LuaState.pushJavaObject); love.thread.flushCallbacks() runs the queue of its Lua state in order.
 */
package org.love2d.android;

import com.naef.jnlua.LuaState;

import org.luaj.vm2.LuaValue;

import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LuaCallback {
    private static final Map<LuaState, Queue<Object[]>> queues = new WeakHashMap<>();

    private final LuaState L;
    private final LuaValue function;

    private LuaCallback(LuaState L, LuaValue function) {
        this.L = L;
        this.function = function;
    }

    /** The function at index, or null where it holds nil. */
    public static LuaCallback fromLua(LuaState L, int index) {
        LuaValue function = L.toLuaValue(index);
        return function.isnil() ? null : new LuaCallback(L, function);
    }

    public void invokeWith(Object... args) {
        queue(L).add(new Object[] { function, args });
    }

    static void flush(LuaState L) {
        Queue<Object[]> queue = queue(L);
        Object[] call;
        while ((call = queue.poll()) != null) {
            Object[] args = (Object[]) call[1];
            L.pushJavaObject(call[0]);
            for (Object arg : args) {
                L.pushJavaObject(arg);
            }
            L.call(args.length, 0);
        }
    }

    private static synchronized Queue<Object[]> queue(LuaState L) {
        Queue<Object[]> queue = queues.get(L);
        if (queue == null) {
            queue = new ConcurrentLinkedQueue<>();
            queues.put(L, queue);
        }
        return queue;
    }
}
