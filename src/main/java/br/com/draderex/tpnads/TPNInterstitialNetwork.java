package br.com.draderex.tpnads;

/**
 * A network that shows interstitials; InterstitialWrapper gives Lua its methods.
 */
public interface TPNInterstitialNetwork {
    void showInterstitial(String screen);

    void cacheInterstitial(String screen);

    boolean hasInterstitialReady(String screen);
}
