/*
 * Robolectric tests of the MoPub, MobVista and Tapjoy ad plugins, driven from Lua through Game.
 * Each test requires a plugin module, usually sets Game's record as its listener, and compares the
 * events take() returns with expected tables. The expected strings follow show(), which sorts
 * keys, so fields appear alphabetically and events are separated by a space. The MoPub and
 * MobVista classes are used only to force failures.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.draderex.love.Game;

import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdPluginsTest {
    /**
     * Format strings whose %s slots take isAvailable and then screen, matching the key order
     * show() produces.
     */
    private static final String INTERSTITIAL = "{isAvailable=%s,name=tpnads,phase=availability,screen=%s,type=interstitial}";
    private static final String INTERSTITIAL_CLOSED = "{name=tpnads,phase=closed,screen=%s,type=interstitial}";
    private static final String INCENTIVIZED = "{isAvailable=%s,name=tpnads,phase=availability,screen=%s,type=incentivized}";
    private static final String INCENTIVIZED_CLOSED = "{name=tpnads,phase=closed,rewarded=%s,screen=%s,type=incentivized}";
    private static final String STARTED = "{name=tpnads,phase=started,type=incentivized}";

    private Game game;

    @Before
    public void launch() {
        game = new Game();
    }

    /** Runs the calls and returns the events that the listener got. */
    private String events(String calls) {
        // The calls and take() run in one chunk, so events raised by these calls are flushed and
        // returned together.
        return game.lua(calls + " return take()");
    }

    @Test
    public void moPubAds() {
        game.lua("ads = require 'plugin.tpnmopub' ads.setListener(record) ads.init({})");
        // Caching reports the screen available within the same call.
        assertEquals(String.format(INTERSTITIAL, true, "A"), events("ads.cacheInterstitial('A')"));
        assertEquals("true", game.lua("return tostring(ads.hasInterstitialReady('A'))"));
        assertEquals(String.format(INTERSTITIAL_CLOSED, "A"), events("ads.showInterstitial('A')"));
        assertEquals("false", game.lua("return tostring(ads.hasInterstitialReady('A'))"));
        assertEquals(String.format(INCENTIVIZED, true, "R"), events("ads.cacheIncentivized('R')"));
        // Showing a rewarded video gives two events in order: started, from notifyVideoStarted,
        // and then closed with rewarded=true.
        assertEquals(STARTED + " " + String.format(INCENTIVIZED_CLOSED, true, "R"), events("ads.showIncentivized('R')"));
    }

    @Test
    public void moPubUnreadyAndFailedAds() {
        // The interstitial is cached before any listener exists, so dispatchEvent drops its
        // availability event and take() returns an empty string.
        game.lua("ads = require 'plugin.tpnmopub' ads.init({}) ads.cacheInterstitial('early') ads.setListener(record)");
        assertEquals("", events(""));
        // Showing an interstitial that was never cached still reports closed for that screen.
        assertEquals(String.format(INTERSTITIAL_CLOSED, "B"), events("ads.showInterstitial('B')"));
        // The first show uses up the cached R2; take() discards its events.
        game.lua("ads.cacheIncentivized('R2') ads.showIncentivized('R2') take()");
        // Showing R2 again without caching closes with rewarded=false.
        assertEquals(String.format(INCENTIVIZED_CLOSED, false, "R2"), events("ads.showIncentivized('R2')"));
        game.lua("ads.cacheIncentivized('R3') take()");
        // Forces a playback error, so showing the cached R3 closes without a reward.
        MoPubRewardedVideos.setPlaybackError(MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
        assertEquals(String.format(INCENTIVIZED_CLOSED, false, "R3"), events("ads.showIncentivized('R3')"));
        // An empty screen name is reported unavailable, and the screen field holds the empty
        // string.
        assertEquals(String.format(INTERSTITIAL, false, ""), events("ads.cacheInterstitial('')"));
    }

    @Test
    public void mobVistaAds() {
        game.lua("ads = require 'plugin.tpnmobvista' ads.setListener(record) ads.init({appId = '1', appKey = 'k'})");
        // init logs its parameters under the MobVista tag, which Game.logged reads.
        assertTrue(Game.logged("MobVista").contains("appId 1, appKey k"));
        assertEquals(String.format(INTERSTITIAL, true, "I"), events("ads.cacheInterstitial('I')"));
        assertEquals(String.format(INTERSTITIAL_CLOSED, "I"), events("ads.showInterstitial('I')"));
        assertEquals(String.format(INCENTIVIZED, true, "V"), events("ads.cacheIncentivized('V')"));
        assertEquals(String.format(INCENTIVIZED_CLOSED, true, "V"), events("ads.showIncentivized('V')"));
    }

    @Test
    public void mobVistaClosesTheShownOrFailedVideoAndFailsAnEmptyUnit() {
        game.lua("ads = require 'plugin.tpnmobvista' ads.setListener(record) ads.init({appId = '1', appKey = 'k'})");
        // Both units are cached and their availability events cleared, so only show events are
        // checked.
        game.lua("ads.cacheIncentivized('V') ads.cacheIncentivized('W') take()");
        assertEquals(String.format(INCENTIVIZED_CLOSED, true, "V"), events("ads.showIncentivized('V')"));
        // Showing V again after it played closes with no reward.
        assertEquals(String.format(INCENTIVIZED_CLOSED, false, "V"), events("ads.showIncentivized('V')"));
        // With a show error set, W closes unrewarded even though it was cached.
        MVRewardVideoHandler.setShowError("failed");
        assertEquals(String.format(INCENTIVIZED_CLOSED, false, "W"), events("ads.showIncentivized('W')"));
        assertEquals(String.format(INCENTIVIZED, false, ""), events("ads.cacheIncentivized('')"));
    }

    @Test
    public void tapjoyConnects() {
        game.lua("ads = require 'plugin.tpntapjoy' ads.init({sdkKey = 'key'})");
        // Game.logged ends each message with a newline, so the exact match means init logged this
        // single message under the tag.
        assertEquals("Tapjoy connected successfully\n", Game.logged("Tapjoy"));
    }

    @Test
    public void tapjoyRefusesAnEmptyOrMissingKey() {
        game.lua("ads = require 'plugin.tpntapjoy' ads.init({sdkKey = ''})");
        assertEquals("Tapjoy connect failed\n", Game.logged("Tapjoy"));
        // With no sdkKey, init raises a Lua error; pcall's second result is its message.
        assertTrue(game.lua("return select(2, pcall(ads.init, {}))").endsWith("sdkKey must not be null"));
    }
}
