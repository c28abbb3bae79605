/*
 * Builds the one-player setup menu and keeps board size, win length and difficulty in step with
 * their labels. changeBoardSize and adjustWinLength change the values by wrapping or clamping.
 * Both then call updateBoard to refresh the size text, the win-length image and the difficulty
 * text, and call boardPreview.layout to redraw the example board.
 */
package app.game;

import app.board.Animation;
import app.board.BoardPreview;
import app.board.ButtonShape;
import app.board.Mesh;
import app.board.MoveHandler;
import app.font.TextLayout;
import app.touch.GameRenderer;
import assets.Resources;
import app.view.AnimationView;
import graphics.Canvas;

public final class OnePlayerMenu {

    public final TicTacToeGame game;
    public final BoardPreview boardPreview;
    public final Mesh backButton;
    public final Animation playButton;
    public final ButtonShape leftUpperButton;
    public final ButtonShape rightUpperButton;
    public final ButtonShape leftLowerButton;
    public final ButtonShape rightLowerButton;
    public final ButtonShape leftBottomButton;
    public final ButtonShape rightBottomButton;
    public MoveHandler selection;
    public int difficultyLevel;
    public final TextLayout difficultyLabel;
    public final TextLayout titleLabel;
    public final TextLayout sizeLabel;
    public final TextLayout exampleLabel;
    public final AnimationView winLengthView;
    public int boardSize;
    public int winLength;

    public OnePlayerMenu(TicTacToeGame game) {

        this.game = game;
        backButton = new Mesh(0.10f + -GameRenderer.aspectRatio, 0.9f, 0.065f, 0.065f, new Canvas(2, 2, 2));
        playButton = new Animation(0, -0.85f, 0.4f, 0.1f, (Integer) Resources.resourceIds.get("buttonlong"), new Canvas(4, 1), "Play", 0.032f);
        titleLabel = new TextLayout("One Player Game", 0, 0.85f, 0.036f, 3);
        selection = null;

        // Three button rows line up with the size label at -0.15, the win-length image at -0.35
        // and the difficulty label at -0.55; each left button passes 0 as its last argument and
        // each right one passes 4.
        leftUpperButton = new ButtonShape(-0.275f, -0.15f, 0.06f, 0.06f, (Integer) Resources.resourceIds.get("buttons"), new Canvas(4, 4), 0);
        rightUpperButton = new ButtonShape(0.275f, -0.15f, 0.06f, 0.06f, (Integer) Resources.resourceIds.get("buttons"), new Canvas(4, 4), 4);
        leftLowerButton = new ButtonShape(-0.275f, -0.35f, 0.06f, 0.06f, (Integer) Resources.resourceIds.get("buttons"), new Canvas(4, 4), 0);
        rightLowerButton = new ButtonShape(0.275f, -0.35f, 0.06f, 0.06f, (Integer) Resources.resourceIds.get("buttons"), new Canvas(4, 4), 4);
        leftBottomButton = new ButtonShape(-0.275f, -0.55f, 0.06f, 0.06f, (Integer) Resources.resourceIds.get("buttons"), new Canvas(4, 4), 0);
        rightBottomButton = new ButtonShape(0.275f, -0.55f, 0.06f, 0.06f, (Integer) Resources.resourceIds.get("buttons"), new Canvas(4, 4), 4);
        boardSize = 3;
        winLength = 3;
        sizeLabel = new TextLayout("3x3", 0, -0.15f, 0.032f, 3);
        // The frame argument winLength - 3 is 0 here, matching what updateBoard computes for
        // winLength 3.
        winLengthView = new AnimationView(0, -0.35f, 0.22f, 0.055f, new Canvas(4, 1, winLength - 3));
        difficultyLevel = 1;
        difficultyLabel = new TextLayout("Medium", 0, -0.55f, 0.032f, 3);

        boardPreview = new BoardPreview();
        exampleLabel = new TextLayout("Example", 0, 0.075f, 0.02f, 3);
        // Must run last, because it writes to sizeLabel, winLengthView and difficultyLabel.
        updateBoard();
    }

    /**
     * Steps winLength by one, then clamps it to the range for the current board size: exactly 3 on
     * 3x3, 3 to 4 on 4x4, 4 to 5 on 5x5, and 4 to 6 on anything larger. Example: on 4x4 with
     * winLength 4, increasing gives 5, which is clamped back to 4.
     */
    public final void adjustWinLength(boolean increase) {
        winLength = increase ? winLength + 1 : winLength - 1;
        switch (boardSize) {
            case 3:
                winLength = 3;
                break;
            case 4:
                if (winLength < 3) winLength = 3;
                else if (winLength > boardSize) winLength = boardSize;
                break;
            case 5:
                if (winLength < 4) winLength = 4;
                else if (winLength > 5) winLength = 5;
                break;
            default:
                if (winLength < 4) winLength = 4;
                else if (winLength > 6) winLength = 6;
        }
        updateBoard();
        boardPreview.layout(boardSize, winLength);
    }

    /**
     * Wraps the size within 3 to 12, so 12 plus one gives 3 and 3 minus one gives 12. It then
     * resets winLength to a preset for that size: 3 for 3, 4 for 4-5, 5 for 6-9 and 6 for 10-12.
     * Any earlier adjustWinLength choice is replaced.
     */
    public final void changeBoardSize(boolean increase) {
        boardSize = increase ? boardSize + 1 : boardSize - 1;
        if (boardSize > 12) boardSize = 3;
        else if (boardSize < 3) boardSize = 12;
        switch (boardSize) {
            case 3:
                winLength = 3;
                break;
            case 4:
            case 5:
                winLength = 4;
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                winLength = 5;
                break;
            default:
                winLength = 6;
        }
        updateBoard();
        boardPreview.layout(boardSize, winLength);
    }

    /**
     * Both setters keep winLength within 3 to 6, so winLength - 3 stays within 0 to 3, one of the
     * four frames of the strip.
     */
    public final void updateBoard() {
        sizeLabel.setText(boardSize + "x" + boardSize);
        // Point the win-length quad's six vertices at the matching frame of the texture strip
        float[] quadCoords = Resources.quadCoords(4, 1, winLength - 3);
        float[] verts = winLengthView.vertices;
        float u1 = quadCoords[0];
        float u2 = quadCoords[1];
        float v1 = quadCoords[2];
        float v2 = quadCoords[3];
        // The writes step by four floats: each vertex takes its texture pair at offsets 2 and 3,
        // and its other two slots are left untouched.
        verts[2] = u1;
        verts[3] = v2;
        verts[6] = u1;
        verts[7] = v1;
        verts[10] = u2;
        verts[11] = v2;
        verts[14] = u2;
        verts[15] = v2;
        verts[18] = u1;
        verts[19] = v1;
        verts[22] = u2;
        verts[23] = v1;
        // Level 3 or more reads Hard, level 2 reads Medium, and level 1 or less reads Easy.
        difficultyLabel.setText(difficultyLevel > 2 ? "Hard" : (difficultyLevel > 1 ? "Medium" : "Easy"));
    }
}
