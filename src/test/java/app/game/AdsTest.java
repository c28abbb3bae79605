/*
 * Runs the app through Host and sets the Stats counters directly so each prompt threshold is one
 * or two wins away. It then checks the banner's visibility per screen and how the counters
 * round-trip through the settings file.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.touch.TouchGLView;

import fennenia.xoglow.Host;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stats.Stats;

import ui.Layout;

/** The banner placeholder, the prompt after 20, 35 and 50 of the player's wins, and its saved counters. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void bannerOnTheGameOnlyAndPromptOnceAt20Then35Then50Wins() throws Exception {
        Host host = new Host().start();
        assertEquals(View.GONE, Layout.view.getVisibility());
        host.tap(0, -0.1f);
        assertEquals(View.GONE, Layout.view.getVisibility());
        // The banner stays hidden on the One Player menu and appears only once Play starts a game.
        host.tap(0, -0.85f);
        assertEquals(View.VISIBLE, Layout.view.getVisibility());

        for (int stage = 0; stage < 3; stage++) {
            int wins = stage == 0 ? 20 : stage == 1 ? 35 : 50;
            Stats.adStage = stage;
            // Starting two short of the threshold: the first win leaves the count one short with
            // no prompt. The second win reaches it, resets the count, raises the stage and marks
            // the day.
            Stats.gamesSinceAd = wins - 2;
            Stats.adsRemoved = false;
            host.win();
            assertEquals(wins - 1, Stats.gamesSinceAd);
            assertEquals(stage, Stats.adStage);
            host.tap(0, -0.49f);
            host.win();
            assertEquals(0, Stats.gamesSinceAd);
            assertEquals(stage + 1, Stats.adStage);
            assertTrue(Stats.adsRemoved);
            host.tap(0, -0.49f);
        }
        // With adsRemoved still set from the last round, 61 wins only grow the count and the stage
        // stays at 3.
        Stats.gamesSinceAd = 60;
        host.win();
        assertEquals(61, Stats.gamesSinceAd);
        assertEquals(3, Stats.adStage);

        host.back();
        assertEquals(5, Renderer.screen);
        assertEquals(View.GONE, Layout.view.getVisibility());
    }

    @Test
    public void countersAndSameDayAreSavedAndRestored() throws Exception {
        Host host = new Host().start();
        Stats.gamesSinceAd = 7;
        Stats.adStage = 2;
        host.controller.userLeaving();
        File file = new File(TouchGLView.context.getFilesDir(), "settings");
        String line = new String(Files.readAllBytes(file.toPath()));
        // Leaving the app writes the counters and sessionStart at the end of the settings line.
        assertTrue(line, line.endsWith(" 7 2 " + Stats.sessionStart));
        host.controller.pause().stop().destroy();

        Stats.gamesSinceAd = 0;
        Stats.adStage = 0;
        Stats.adsRemoved = false;
        host = new Host().start();
        assertEquals(7, Stats.gamesSinceAd);
        assertEquals(2, Stats.adStage);
        // A restart on the same day restores the counters and sets adsRemoved.
        assertTrue(Stats.adsRemoved);
        host.controller.pause().stop().destroy();

        long saved = Long.parseLong(line.substring(line.lastIndexOf(' ') + 1));
        // Moving the saved time back three days (3 × 86400000 ms) keeps the counters but no longer
        // sets adsRemoved.
        Files.write(file.toPath(), line.replace(" " + saved, " " + (saved - 3 * 86400000L)).getBytes());
        Stats.adsRemoved = false;
        new Host().start();
        assertEquals(7, Stats.gamesSinceAd);
        assertFalse(Stats.adsRemoved);
    }
}
