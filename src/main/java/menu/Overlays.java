package menu;

import app.board.Animation;
import app.board.BoardPreview;
import app.board.Mesh;
import app.board.MoveHandler;
import app.font.TextLayout;
import app.game.LobbyScreen;
import app.touch.GameRenderer;
import assets.Resources;
import graphics.Canvas;

/**
 * Main menu (screen 5): one player, two players, online, exit, sign in (only without Google
 * scopes), achievements and leaderboards (both only with scopes), above them the title and a demo
 * board. GameRenderer handles the touches and Renderer draws it.
 */
public final class Overlays {
    public final LobbyScreen lobby;
    public final TextLayout titleLabel;
    public final Animation onePlayerButton;
    public final Animation twoPlayersButton;
    public final Animation onlineButton;
    public final Mesh exitButton;
    public final Mesh signInButton;
    public final Mesh achievementsButton;
    public final Mesh leaderboardsButton;
    public final BoardPreview boardPreview;
    public MoveHandler pressed;

    public Overlays(LobbyScreen lobby) {
        this.lobby = lobby;
        titleLabel = new TextLayout("XO Glow", 0, 0.85f, 0.036f, 3);
        boardPreview = new BoardPreview();
        int buttonLong = (Integer) Resources.textures.get("buttonlong");
        onePlayerButton = new Animation(0, -0.1f, 0.4f, 0.1f, buttonLong, new Canvas(4, 1), "One Player", 0.032f);
        twoPlayersButton = new Animation(0, -0.325f, 0.4f, 0.1f, buttonLong, new Canvas(4, 1), "Two Players", 0.032f);
        onlineButton = new Animation(0, -0.55f, 0.4f, 0.1f, buttonLong, new Canvas(4, 1), "Online", 0.032f);
        // The exit icon sits where the other screens have their back button; the services icons
        // (frames 0 to 2 of a 2x2 sheet) share the bottom row.
        exitButton = new Mesh(-GameRenderer.aspectRatio + 0.1f, 0.9f, 0.065f, 0.065f, new Canvas(2, 2, 3));
        signInButton = new Mesh(0, -0.82f, 0.065f, 0.065f, new Canvas(2, 2, 0));
        achievementsButton = new Mesh(-0.12f, -0.82f, 0.065f, 0.065f, new Canvas(2, 2, 1));
        leaderboardsButton = new Mesh(0.12f, -0.82f, 0.065f, 0.065f, new Canvas(2, 2, 2));
        pressed = null;
    }
}
