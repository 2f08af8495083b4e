/*
 * Adds the two rewarded-video calls to a network's Lua module, each taking a screen name checked
 * as a string. It also turns the network's callbacks into "incentivized" events sent through the
 * network's dispatchEvent.
 */
package br.com.draderex.tpnads;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.ModuleFunction;

/**
 * Gives Lua cacheIncentivized and showIncentivized, and sends the "incentivized" events.
 */
public class IncentivizedWrapper extends AdWrapper {
    private final TPNIncentivizedNetwork incentivized;

    /**
     * The intersection bound lets one object serve as the base network, for events, and as the
     * rewarded-video interface, so both fields point at the same object.
     */
    public <N extends TPNAdNetwork & TPNIncentivizedNetwork> IncentivizedWrapper(N network) {
        super(network);
        incentivized = network;
    }

    @Override
    ModuleFunction[] functions() {
        // Both functions return 0, so Lua gets no value back; outcomes arrive later as events.
        return new ModuleFunction[] {
            new ModuleFunction("cacheIncentivized", new JavaFunction() { public int invoke(LuaState L) { incentivized.cacheIncentivized(L.checkString(1)); return 0; }}),
            new ModuleFunction("showIncentivized", new JavaFunction() { public int invoke(LuaState L) { incentivized.showIncentivized(L.checkString(1)); return 0; }})
        };
    }

    public void notifyAvailabilityChanged(String screen, boolean available) {
        network.dispatchEvent("incentivized", "availability", "screen", screen, "isAvailable", available);
    }

    public void notifyClosed(String screen, boolean rewarded) {
        // For example notifyClosed("R", true) sends {name="tpnads", type="incentivized",
        // phase="closed", screen="R", rewarded=true}.
        network.dispatchEvent("incentivized", "closed", "screen", screen, "rewarded", rewarded);
    }

    public void notifyClicked(String screen) {
        network.dispatchEvent("incentivized", "clicked", "screen", screen);
    }
}
