package br.com.draderex.tpnads;

/**
 * A network that shows rewarded videos; IncentivizedWrapper gives Lua its methods.
 */
public interface TPNIncentivizedNetwork {
    void cacheIncentivized(String screen);

    void showIncentivized(String screen);
}
