package fennenia.xoglow;

import static org.junit.Assert.assertEquals;

import app.game.Renderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsTheMainMenuAndOnePlayerOpensItsMenu() throws Exception {
        Host host = new Host().start();
        assertEquals(5, Renderer.screen);
        host.tap(0, -0.1f);
        assertEquals(4, Renderer.screen);
        // The surface is made again, as after its GL context was lost: the frames go on.
        host.renderer.onSurfaceCreated(null, null);
        host.renderer.onSurfaceChanged(null, Host.WIDTH, Host.HEIGHT);
        host.tap(-0.46f, 0.9f);
        assertEquals(5, Renderer.screen);
    }
}
