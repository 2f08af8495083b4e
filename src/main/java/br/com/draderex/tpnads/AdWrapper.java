package br.com.draderex.tpnads;

import com.naef.jnlua.ModuleFunction;

/**
 * One kind of ad of a network: the Lua functions it adds to the network's module, and the events
 * it sends to the network's listener.
 */
public abstract class AdWrapper {
    protected final TPNAdNetwork network;

    AdWrapper(TPNAdNetwork network) {
        this.network = network;
    }

    abstract ModuleFunction[] functions();
}
