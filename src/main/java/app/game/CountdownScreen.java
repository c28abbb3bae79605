/*
 * Holds the pieces of a countdown screen: a bottom bar, a full-width overlay panel and a settings
 * button, each sized or placed from GameRenderer.aspectRatio, plus a mutable pressed-button slot
 * and an elapsed-time counter that starts at zero.
 */
package app.game;

import app.board.TimerButton;
import app.font.TextLayout;
import app.touch.GameRenderer;
import app.view.AnimationView;
import graphics.Canvas;

public final class CountdownScreen {

    public final AnimationView bottomBar = new AnimationView(0, 0.5f, GameRenderer.aspectRatio, 0.5f);
    public final AnimationView overlayPanel = new AnimationView(GameRenderer.aspectRatio);
    /**
     * An x of aspectRatio - 0.1 keeps the settings button just inside the right screen edge.
     */
    public final TimerButton settingsButton = new TimerButton(GameRenderer.aspectRatio - 0.1f, new Canvas(2, 2, 1));
    public TimerButton pressedButton = null;
    public double elapsedTime = 0.0;

    public CountdownScreen() {
        new TextLayout("60", GameRenderer.aspectRatio - 0.2f, 0.95f, 0.03f, 2);
    }
}
