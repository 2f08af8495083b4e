/*
 * Bridges Lua calls to the Facebook app-event logger. Each public method reads its arguments from
 * the Lua stack, works through one AppEventsLogger built from the constructor's context, and
 * returns how many values it left for Lua. initAppEvents fills two lookup maps that turn Lua-side
 * names into the SDK's event and parameter names. The getters push those same map objects, so they
 * are empty until initAppEvents has run. fetchDeferredAppLink answers later through a Lua callback
 * rather than through its return value.
 */
package plugin.tpnfacebook;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import br.com.draderex.tpnlibrary.TPNEnvironment;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.love2d.android.LuaCallback;

public class LuaAppEvents {
    /**
     * Keys are Lua-side names and values are the SDK's names. Only initAppEvents fills these maps,
     * and calling it again overwrites the same pairs, so entries never pile up as duplicates.
     */
    private Map<String, String> preDefinedEvents = new HashMap<>();
    private Map<String, String> eventParameters = new HashMap<>();

    private final AppEventsLogger logger;

    public LuaAppEvents(Context context) {
        logger = AppEventsLogger.newLogger(context);
    }

    private Map<String, Object> uriToMap(Uri uri) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("scheme", uri.getScheme());
        map.put("host", uri.getHost());
        map.put("path", uri.getPath());
        map.put("query", uri.getQuery());
        map.put("fragment", uri.getFragment());
        map.put("original", uri.toString());

        // Uri.getPort returns -1 when the URI names no port, so in that case Lua finds no "port"
        // key at all.
        int port = uri.getPort();
        if (port != -1) {
            //only add if a port was actually found
            map.put("port", port);
        }
        return map;
    }

    public int getPreDefinedEvents(final LuaState L) {
        // Pushes the map as a Java object and returns one value; it holds entries only once
        // initAppEvents has run.
        L.pushJavaObject(preDefinedEvents);
        return 1;
    }

    public int getEventParameters(final LuaState L) {
        L.pushJavaObject(eventParameters);
        return 1;
    }

    public int initAppEvents(final LuaState L) {
        eventParameters.put("contentData", "fb_content");
        eventParameters.put("contentType", "fb_content_type");
        eventParameters.put("contentId", "fb_content_id");
        eventParameters.put("currency", "fb_currency");
        eventParameters.put("numItems", "fb_num_items");
        eventParameters.put("paymentInfoAvailable", "fb_payment_info_available");
        eventParameters.put("success", "fb_success");
        eventParameters.put("registrationMethod", "fb_registration_method");
        eventParameters.put("level", "fb_level");
        eventParameters.put("maxRatingValue", "fb_max_rating_value");
        eventParameters.put("searchString", "fb_search_string");
        eventParameters.put("description", "fb_description");

        preDefinedEvents.put("viewedContent", "fb_mobile_content_view");
        preDefinedEvents.put("unlockedAchievement", "fb_mobile_achievement_unlocked");
        preDefinedEvents.put("spentCredits", "fb_mobile_spent_credits");
        preDefinedEvents.put("searchedContent", "fb_mobile_search");
        preDefinedEvents.put("rated", "fb_mobile_rate");
        preDefinedEvents.put("initCheckoutEvent", "fb_mobile_initiated_checkout");
        preDefinedEvents.put("completedTutorial", "fb_mobile_tutorial_completion");
        preDefinedEvents.put("completedRegistration", "fb_mobile_complete_registration");
        preDefinedEvents.put("addToWishlist", "fb_mobile_add_to_wishlist");
        preDefinedEvents.put("addToCart", "fb_mobile_add_to_cart");
        preDefinedEvents.put("addPaymentInfo", "fb_mobile_add_payment_info");
        preDefinedEvents.put("achievedLevel", "fb_mobile_level_achieved");

        return 0;
    }

    /**
     * Argument 1 is the event name, argument 2 a number logged as the event's value, and argument
     * 3 a table that checkBundle turns into the event parameters.
     */
    public int trackWithValue(final LuaState L) {
        String eventName = L.checkString(1);
        Double value = L.checkNumber(2);
        Bundle bundleParams = L.checkBundle(3);

        logger.logEvent(eventName, value, bundleParams);

        return 0;
    }

    public int track(final LuaState L) {
        String eventName = L.checkString(1);
        Bundle bundleParams = L.checkBundle(2);

        logger.logEvent(eventName, bundleParams);

        return 0;
    }

    /**
     * Only arguments 2 and 3 are read, the amount and an ISO 4217 currency code; argument 1 is
     * never looked at. Currency.getInstance throws IllegalArgumentException for a code it does not
     * know. BigDecimal.valueOf goes through the double's string form, so 0.99 is logged as 0.99
     * rather than its binary expansion.
     */
    public int logPurchase(final LuaState L) {
        double value = L.checkNumber(2);
        String currencyCode = L.checkString(3);

        logger.logPurchase(
                BigDecimal.valueOf(value),
                Currency.getInstance(currencyCode)
        );

        return 0;
    }

    public int fetchDeferredAppLink(final LuaState L) {
        // Trimming the stack to one slot leaves the function alone at index 1 before it is checked
        // and wrapped as a callback.
        L.setTop(1);
        L.checkType(1, LuaType.FUNCTION);
        final LuaCallback callback = LuaCallback.fromLua(L, 1);

        // The fetch runs asynchronously and uses the application context, so it does not hold the
        // activity. This method returns 0 at once, and Lua gets its answer only through the
        // callback.
        AppLinkData.fetchDeferredAppLinkData(
                TPNEnvironment.getActivity().getApplicationContext(),
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        // The callback is always invoked once. It gets a URI map when a deferred
                        // link with a target exists, and no arguments otherwise.
                        if (appLinkData != null && appLinkData.getTargetUri() != null) {
                            callback.invokeWith(uriToMap(appLinkData.getTargetUri()));
                        } else {
                            callback.invokeWith();
                        }
                    }
                });

        return 0;
    }
}
