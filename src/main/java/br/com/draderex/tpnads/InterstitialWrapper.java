/*
 * Adds the interstitial calls to a network's Lua module, each taking a screen name checked as a
 * string. It also turns the network's callbacks into "interstitial" events sent through the
 * network's dispatchEvent.
 */
package br.com.draderex.tpnads;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.ModuleFunction;

/**
 * Gives Lua cacheInterstitial, showInterstitial and hasInterstitialReady, and sends the
 * "interstitial" events.
 */
public class InterstitialWrapper extends AdWrapper {
    private final TPNInterstitialNetwork interstitials;

    /**
     * The bound lets the same object be both the event-sending network and the interstitial
     * interface.
     */
    public <N extends TPNAdNetwork & TPNInterstitialNetwork> InterstitialWrapper(N network) {
        super(network);
        interstitials = network;
    }

    @Override
    ModuleFunction[] functions() {
        // Only hasInterstitialReady answers at once, pushing one boolean and returning 1; the
        // other two return nothing and report back through events.
        return new ModuleFunction[] {
            new ModuleFunction("cacheInterstitial", new JavaFunction() { public int invoke(LuaState L) { interstitials.cacheInterstitial(L.checkString(1)); return 0; }}),
            new ModuleFunction("showInterstitial", new JavaFunction() { public int invoke(LuaState L) { interstitials.showInterstitial(L.checkString(1)); return 0; }}),
            new ModuleFunction("hasInterstitialReady", new JavaFunction() { public int invoke(LuaState L) { L.pushBoolean(interstitials.hasInterstitialReady(L.checkString(1))); return 1; }})
        };
    }

    public void notifyAvailabilityChanged(String screen, boolean available) {
        network.dispatchEvent("interstitial", "availability", "screen", screen, "isAvailable", available);
    }

    public void notifyClosed(String screen) {
        network.dispatchEvent("interstitial", "closed", "screen", screen);
    }

    /**
     * Unlike the other interstitial events, clicked carries no screen field, so the listener gets
     * only name, type and phase.
     */
    public void notifyClicked() {
        network.dispatchEvent("interstitial", "clicked");
    }
}
