/*
 * Robolectric tests of the Facebook plugin driven from Lua through Game: login and logout, Graph
 * requests, dialogs, app events and deferred app links. The plugin starts activities for result,
 * and answer() replies to the latest one through the activity's shadow. LoveActivity then passes
 * the reply to the registered listeners. Events go to Game's record through the fbconnect listener
 * and are read with take(). The static token and deferred link are reset around each test so tests
 * do not leak into each other.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import br.com.draderex.love.Game;

import com.facebook.AccessToken;
import com.facebook.applinks.AppLinkData;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookPluginTest {
    private Game game;

    @Before
    public void launch() {
        // The current token is static and outlives a test, so it is cleared before launching;
        // otherwise a login from an earlier test would count as signed in.
        AccessToken.setCurrentAccessToken(null);
        game = new Game();
        game.lua("fb = require 'plugin.tpnfacebook'; fb.setFBConnectListener(record)");
    }

    @After
    public void clearDeferredLink() {
        // The deferred link is static too, so a link set by one test is cleared before the next.
        AppLinkData.setDeferredAppLink(null);
    }

    /** Answers the activity that the plugin started for result; returns its request. */
    private Intent answer(int resultCode, Intent data) {
        ShadowActivity activity = shadowOf(game.activity);
        // If the last Lua call started no activity for result, this throws a NullPointerException.
        Intent request = activity.getNextStartedActivityForResult().intent;
        // receiveResult calls the activity's onActivityResult with the request code under which
        // that intent was started.
        activity.receiveResult(request, resultCode, data);
        return request;
    }

    private Intent logIn(String call) {
        game.lua(call);
        // A successful reply whose token, userId and appId extras become the fields of the access
        // token, as the checks in the login test show.
        return answer(Activity.RESULT_OK, new Intent().putExtra("token", "T").putExtra("userId", "U").putExtra("appId", "A"));
    }

    @Test
    public void loginGivesASessionAndItsToken() {
        Intent request = logIn("fb.login({'public_profile', 'email'})");
        // The permissions reach the login activity as a string list extra, in the order given in
        // Lua.
        assertEquals(Arrays.asList("public_profile", "email"), request.getStringArrayListExtra("permissions"));
        assertEquals("{name=fbconnect,phase=login,type=session}", game.lua("return take()"));
        assertEquals("true", game.lua("return tostring(fb.hasAccessToken())"));
        // Granted permissions keep their login order, and none are declined.
        assertEquals("{appId=A,declinedPermissions={},grantedPermissions={public_profile,email},token=T,userId=U}",
                game.lua("return show(fb.getCurrentAccessToken())"));
    }

    @Test
    public void loginCancelFailureAndPublishPath() {
        game.lua("fb.login({'email'})");
        // A cancel with no data carries neither an error nor RESULT_OK, so the CallbackManager
        // stub calls onCancel, which gives loginCancelled.
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("{name=fbconnect,phase=loginCancelled,type=session}", game.lua("return take()"));
        game.lua("fb.login({'email'})");
        // An error extra wins even with RESULT_OK, giving loginFailed with the error text as
        // detail.
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals("{detail=denied,name=fbconnect,phase=loginFailed,type=session}", game.lua("return take()"));
        assertEquals("false", game.lua("return tostring(fb.hasAccessToken())"));

        // A second argument of true sends the request with the publish extra set.
        assertTrue(logIn("fb.login({'publish_actions'}, true)").getBooleanExtra("publish", false));
        assertEquals("{name=fbconnect,phase=login,type=session}", game.lua("return take()"));
    }

    @Test
    public void logoutFlushesItsEventAndDropsTheToken() {
        logIn("fb.login({'email'})");
        game.lua("take()");
        // The event is read straight from events, without take(), so it must be recorded during
        // fb.logout() itself.
        assertEquals("{name=fbconnect,phase=logout,type=session}", game.lua("fb.logout() return show(events[1])"));
        assertEquals("false", game.lua("return tostring(fb.hasAccessToken())"));
        // A nil result reaches Java as null through Game.lua.
        assertEquals(null, game.lua("return fb.getCurrentAccessToken()"));
    }

    @Test
    public void graphRequests() {
        // Without a token the request still answers, with an event whose _errorCode field is 2500.
        assertTrue(game.lua("fb.request('me', 'GET', {fields = 'id'}) return take()")
                .contains("_errorCode=2500,_errorMessage="));
        // PUT is rejected with a Lua error naming the method.
        assertTrue(game.lua("return select(2, pcall(fb.request, 'me', 'PUT', {}))")
                .endsWith("Unsupported HTTP Method: PUT"));

        logIn("fb.login({'email'})");
        game.lua("take()");
        // Once logged in, the response echoes as JSON the path, method and parameters that were
        // sent.
        assertEquals("{name=fbconnect,response={\"path\":\"me\",\"method\":\"GET\",\"parameters\":{\"fields\":\"id\"}},type=request}",
                game.lua("fb.request('me', 'GET', {fields = 'id'}) return take()"));
    }

    @Test
    public void dialogsReturnTheirResults() {
        game.lua("fb.showDialog('requests', {to = {'1', '2'}, message = 'hi', filter = 'APP_USERS'})");
        Intent request = answer(Activity.RESULT_OK,
                new Intent().putExtra("requestId", "R1").putStringArrayListExtra("to", new ArrayList<>(Arrays.asList("1", "2"))));
        // to is passed on as a string list, and filter as the filters extra.
        assertEquals(Arrays.asList("1", "2"), request.getStringArrayListExtra("to"));
        assertEquals("APP_USERS", request.getStringExtra("filters"));
        // The requests dialog reports its request id, with the recipients as the response list.
        assertEquals("{name=fbconnect,requestId=R1,response={1,2},type=dialog}", game.lua("return take()"));

        game.lua("fb.showDialog('app_invites', {appLinkURL = 'https://example.org/app'})");
        request = answer(Activity.RESULT_OK, new Intent().putExtra("didComplete", true));
        // appLinkURL is passed as the applinkUrl extra, and the result is a table holding
        // didComplete.
        assertEquals("https://example.org/app", request.getStringExtra("applinkUrl"));
        assertEquals("{name=fbconnect,response={didComplete=true},type=dialog}", game.lua("return take()"));

        game.lua("fb.showDialog('feed', {link = 'https://example.org'})");
        answer(Activity.RESULT_OK, new Intent().putExtra("postId", "P1"));
        // A feed post reports its post id as the response.
        assertEquals("{name=fbconnect,response=P1,type=dialog}", game.lua("return take()"));
    }

    @Test
    public void dialogCancelErrorAndBadFilter() {
        game.lua("fb.showDialog('feed', {link = 'https://example.org'})");
        answer(Activity.RESULT_CANCELED, null);
        // A cancel marks userCancelled and sets the response to the text User cancelled.
        assertEquals("{name=fbconnect,response=User cancelled,type=dialog,userCancelled=true}", game.lua("return take()"));
        game.lua("fb.showDialog('app_invites', {appLinkURL = 'https://example.org/app'})");
        answer(Activity.RESULT_CANCELED, new Intent().putExtra("error", "offline"));
        // An error extra gives isError with the error text as the response, even though the result
        // code was cancel.
        assertEquals("{isError=true,name=fbconnect,response=offline,type=dialog}", game.lua("return take()"));
        // A filter value the plugin does not know raises a Lua error naming it.
        assertTrue(game.lua("return select(2, pcall(fb.showDialog, 'requests', {filter = 'FOO'}))")
                .endsWith("unsupported filter FOO"));
    }

    @Test
    public void appEventsAreLogged() {
        game.lua("fb.initAppEvents()");
        // The predefined tables map Lua keys to the event and parameter names used in logging.
        assertEquals("fb_mobile_level_achieved fb_level", game.lua("return fb.getPreDefinedEvents().achievedLevel .. ' ' .. fb.getEventParameters().level"));
        // Clears earlier logs, so only the three calls below are matched.
        ShadowLog.clear();
        game.lua("fb.track('fb_mobile_level_achieved', {fb_level = '3'}) fb.trackWithValue('spent', 2.5, {}) fb.logPurchase(nil, 4.99, 'USD')");
        String logged = Game.logged("AppEvents");
        // (?s) lets .* cross lines. Each call logs one line under AppEvents: the name first, then
        // the parameters, or the value and currency.
        assertTrue(logged, logged.matches("(?s)fb_mobile_level_achieved .*fb_level=3.*\nspent 2\\.5 .*\npurchase 4\\.99 USD\n"));
        // logPurchase raises for the currency 'dollars', so pcall returns false.
        assertTrue(game.lua("return tostring(pcall(fb.logPurchase, nil, 1, 'dollars'))").equals("false"));
    }

    @Test
    public void deferredAppLinks() {
        // With no deferred link, the callback is called with no arguments, so count is 0; had it
        // not been called, count would be nil and the result null.
        assertEquals("0", game.lua("fb.fetchDeferredAppLink(function(...) count = select('#', ...) end) take() return count"));
        AppLinkData.setDeferredAppLink(Uri.parse("https://example.org:8080/game?level=3#top"));
        // The link arrives as a table of the URI's parts plus the original string.
        assertEquals("{fragment=top,host=example.org,original=https://example.org:8080/game?level=3#top,path=/game,port=8080,query=level=3,scheme=https}",
                game.lua("fb.fetchDeferredAppLink(function(link) deferred = link end) take() return show(deferred)"));
        // Passing something other than a function raises an error mentioning that a function was
        // expected.
        assertTrue(game.lua("return select(2, pcall(fb.fetchDeferredAppLink, 'nope'))").contains("function expected"));
    }
}
