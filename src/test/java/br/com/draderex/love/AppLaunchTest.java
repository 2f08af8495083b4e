/*
 * Robolectric tests of the app's launch: the splash screen's look and how it hands the launch
 * intent to LoveActivity, the one-time restore of shipped saves, and the debug-mode plugin
 * following a system property. The save and debug tests go through Game, which launches the app as
 * the launcher does and runs Lua in the activity's state.
 */
package br.com.draderex.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ViewGroup;

import br.com.draderex.tpnlibrary.TPNEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {
    @Test
    public void splashOpensTheGameWithTheLaunchIntent() {
        // A VIEW intent with data and an extra, so the checks below can tell that the splash
        // forwards action, data and extras rather than starting a bare intent.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("game://level/3")).putExtra("from", "link");
        // Only create() runs; the splash must start the game and finish during it, as the checks
        // below expect.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).create().get();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, splash.getRequestedOrientation());
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The cast requires the splash's first content child to have a plain colour background.
        assertEquals(0xFF1E5AA8, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertTrue(splash.isFinishing());

        // Robolectric records the intent passed to startActivity instead of launching it; this
        // takes that intent.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoveActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(launch.getData(), started.getData());
        assertEquals("link", started.getStringExtra("from"));

        // setup() runs the activity up to resume, so LoveActivity.onCreate has already stored
        // itself in TPNEnvironment.
        LoveActivity game = Robolectric.buildActivity(LoveActivity.class, started).setup().get();
        assertEquals(game, TPNEnvironment.getActivity());
    }

    @Test
    public void shippedSavesAreRestoredOnceAndThenLeftToTheGame() throws Exception {
        // Game runs the whole launch, so the shipped saves, including those in subfolders such as
        // slot/, must already be in files/save.
        Game game = new Game();
        File saves = new File(game.activity.getFilesDir(), "save");
        assertEquals("coins=10\n", new String(Files.readAllBytes(new File(saves, "progress.sav").toPath())));
        assertEquals("level=3\n", new String(Files.readAllBytes(new File(saves, "slot/1.sav").toPath())));

        try (FileWriter writer = new FileWriter(new File(saves, "progress.sav"))) {
            writer.write("coins=99\n");
        }
        // A second launch in the same app data; the restore is recorded as done, so the edited
        // save must survive.
        new Game();
        assertEquals("coins=99\n", new String(Files.readAllBytes(new File(saves, "progress.sav").toPath())));
    }

    @Test
    public void debugModeFollowsTheSystemProperty() {
        Game game = new Game();
        assertEquals("false", game.lua("return tostring(require('plugin.tpndebugmode').isEnabled())"));
        // The second require gets the already loaded module, so isEnabled must read the property
        // when called, not when loaded.
        ShadowSystemProperties.override("debug.draderex.debugmode", "true");
        assertEquals("true", game.lua("return tostring(require('plugin.tpndebugmode').isEnabled())"));
    }
}
