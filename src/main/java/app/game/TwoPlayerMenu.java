/*
 * Builds the two-player setup menu around two settings, board size and win length. changeBoardSize
 * wraps the size within 3 to 12 and resets winLength to a preset, while adjustWinLength steps
 * winLength within a size-dependent range. Both then call updateBoard for the size label and
 * win-length image, and boardPreview.layout for the example board.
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

public final class TwoPlayerMenu {

    public final TicTacToeGame game;
    public final BoardPreview boardPreview;
    public final Mesh backButton;
    public final Animation playButton;
    public final ButtonShape leftUpperButton;
    public final ButtonShape rightUpperButton;
    public final ButtonShape leftLowerButton;
    public final ButtonShape rightLowerButton;
    public MoveHandler selection;
    public final TextLayout titleLabel;
    public final TextLayout sizeLabel;
    public final TextLayout exampleLabel;
    public final AnimationView winLengthView;
    public int boardSize;
    public int winLength;

    public TwoPlayerMenu(TicTacToeGame game) {

        this.game = game;
        backButton = new Mesh(0.10f + -GameRenderer.aspectRatio, 0.9f, 0.065f, 0.065f, new Canvas(2, 2, 2));
        playButton = new Animation(0, -0.85f, 0.4f, 0.1f, (Integer) Resources.resourceIds.get("buttonlong"), new Canvas(4, 1), "Play", 0.032f);
        titleLabel = new TextLayout("Two Players Game", 0, 0.85f, 0.036f, 3);
        selection = null;


        // Two rows of buttons sit at the heights of the size label (-0.15) and the win-length
        // image (-0.35); left buttons pass 0 as the last argument and right buttons pass 4.
        leftUpperButton = new ButtonShape(-0.275f, -0.15f, 0.06f, 0.06f, (Integer) Resources.resourceIds.get("buttons"), new Canvas(4, 4), 0);
        rightUpperButton = new ButtonShape(0.275f, -0.15f, 0.06f, 0.06f, (Integer) Resources.resourceIds.get("buttons"), new Canvas(4, 4), 4);
        leftLowerButton = new ButtonShape(-0.275f, -0.35f, 0.06f, 0.06f, (Integer) Resources.resourceIds.get("buttons"), new Canvas(4, 4), 0);
        rightLowerButton = new ButtonShape(0.275f, -0.35f, 0.06f, 0.06f, (Integer) Resources.resourceIds.get("buttons"), new Canvas(4, 4), 4);
        boardSize = 3;
        winLength = 3;
        sizeLabel = new TextLayout("3x3", 0, -0.15f, 0.032f, 3);
        // The initial frame argument is 0 because winLength starts at 3.
        winLengthView = new AnimationView(0, -0.35f, 0.22f, 0.055f, new Canvas(4, 1, winLength - 3));

        boardPreview = new BoardPreview();

        exampleLabel = new TextLayout("Example", 0, 0.075f, 0.02f, 3);
        // Runs after sizeLabel and winLengthView exist, since it writes to both.
        updateBoard();
    }

    /**
     * Allowed ranges after the step are exactly 3 on 3x3, 3 to 4 on 4x4, 4 to 5 on 5x5, and 4 to 6
     * on larger boards. Example: on 8x8 with winLength 4, decreasing to 3 is clamped back to 4.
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
     * Example: decreasing from 3 wraps to 12 and sets winLength to 6; increasing from 9 gives 10,
     * which also sets winLength to 6.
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
     * This menu has no difficulty label to refresh. Both setters keep winLength within 3 to 6, so
     * the strip index stays within 0 to 3.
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
        // Offsets 2 and 3 of each four-float vertex hold its texture pair; the other two slots
        // keep the values they were built with.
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
    }
}
