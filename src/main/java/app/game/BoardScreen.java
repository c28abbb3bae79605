/*
 * Builds the in-game heads-up display around the board: turn and status labels, the two score
 * counters, player markers, the back and rematch buttons and an objective banner, placed from the
 * board's margin and cell size. updateScores copies the game's win counts into the counters.
 * updateTurnLayout sets the names, objective textures and piece program from who starts, and
 * points the objective quad at one frame of its sheet. setTurnLabel sets the turn text and, in
 * mode 3, swaps the objective textures and piece program each turn. These choices are kept in the
 * public fields currentPiece, objectiveTexture and objectiveBlurTexture.
 */
package app.game;

import assets.Resources;

import ui.Layout;

import app.shader.ColorKey;

import app.view.AnimationView;

import app.font.TextLayout;

import app.board.Animation;

import app.board.Mesh;

import app.board.MoveHandler;

import app.board.MoveStrategy;

import graphics.Canvas;

import app.touch.GameRenderer;

public final class BoardScreen {
   public final AnimationView leftHighlight;
   public final TextLayout connectionLostLabel;
   public final Mesh backButton;
   public final TextLayout turnLabel;
   public final AnimationView xPiece;
   public final TicTacToeGame game;
   public ColorKey currentPiece;
   public final AnimationView leftMarker;
   public final MoveStrategy leftScore;
   public final Animation rematchButton;
   public final TextLayout colonLabel;
   public final TextLayout youLabel;
   public int objectiveTexture = 0;
   public final TextLayout opponentLabel;
   public int objectiveBlurTexture = 0;
   public MoveHandler pressedButton;
   public final AnimationView objective;
   public final TextLayout yourTurnLabel;
   public final MoveStrategy rightScore;
   public final AnimationView rightMarker;
   public final AnimationView rightHighlight;
   public final AnimationView oPiece;
   public final TextLayout opponentTurnLabel;
   public final TextLayout opponentLeftLabel;
   public final TextLayout waitingLabel;
   public final TextLayout ellipsisLabel;
   public double timer = 0.0D;

   public BoardScreen(TicTacToeGame game) {
      this.game = game;
      float margin = Layout.boardCenterY;
      // With a margin of 0.1 this gives 0.6. Its negation is the bottom edge used for bottomY.
      float boardTop = 0.8F - margin * 2.0F;
      float cellSize = game.cellSize;
      // Vertical centres of the areas below and above the board
      float bottomY = -boardTop + (boardTop - cellSize + margin) / 2.0F;
      // Midpoint between cellSize + margin and 0.9. For example, cellSize 0.5 and margin 0.1 give
      // 0.9 - 0.3 / 2 = 0.75.
      float topY = 0.9F - (0.9F - cellSize - margin) / 2.0F;
      // Placeholder program until updateTurnLayout or setTurnLabel picks the X or O tint program.
      this.currentPiece = GameRenderer.textureProgram;
      this.connectionLostLabel = new TextLayout("Connection lost", 0.0F, bottomY, 0.032F, 3);
      this.turnLabel = new TextLayout("X turn", 0.0F, bottomY, 0.032F, 3);
      this.colonLabel = new TextLayout(":", 0.0F, topY, 0.032F, 3);
      // The counters sit 0.02 either side of the colon at x = 0. Each is wrapped in a
      // MoveStrategy, and updateScores reaches the text through its label field.
      this.leftScore = new MoveStrategy(new TextLayout("0", -0.02F, topY, 0.032F, 2));
      this.rightScore = new MoveStrategy(new TextLayout("0", 0.02F, topY, 0.032F, 1));
      // The name row sits 0.115 below the score row, under the markers at x = ±0.225.
      float nameY = topY - 0.115F;
      this.youLabel = new TextLayout("You", -0.225F, nameY, 0.02F, 3);
      this.opponentLabel = new TextLayout("Opponent", 0.225F, nameY, 0.02F, 3);
      this.yourTurnLabel = new TextLayout("Your turn", 0.0F, bottomY, 0.032F, 3);
      this.opponentTurnLabel = new TextLayout("Opponent's turn", 0.0F, bottomY, 0.032F, 3);
      // Shifted 0.02 left so the separate "..." label at x = 0.28 follows the text.
      this.waitingLabel = new TextLayout("Waiting for opponent", -0.02F, bottomY, 0.032F, 3);
      this.ellipsisLabel = new TextLayout("...", 0.28F, bottomY, 0.032F, 1);
      this.opponentLeftLabel = new TextLayout("Opponent left", 0.0F, bottomY, 0.032F, 3);
      // Top-left corner, 0.1 in from the left edge at -aspectRatio.
      this.backButton = new Mesh(-GameRenderer.aspectRatio + 0.1F, 0.9F, 0.065F, 0.065F, new Canvas(2, 2, 2));
      this.rematchButton = new Animation(0.0F, bottomY, 0.4F, 0.1F, (Integer) Resources.textures.get("buttonlong"), new Canvas(4, 1), "Rematch", 0.032F);
      // Marker, piece and highlight on each side share one centre. The piece and highlight are
      // 0.125 across and the marker 0.1.
      this.leftMarker = new AnimationView(-0.225F, topY, 0.1F, 0.1F, new Canvas(4, 4, 15));
      this.xPiece = new AnimationView(-0.225F, topY, 0.125F, 0.125F, new Canvas(4, 4, 15));
      this.leftHighlight = new AnimationView(-0.225F, topY, 0.125F, 0.125F, new Canvas(2, 2, 0));
      this.rightMarker = new AnimationView(0.225F, topY, 0.1F, 0.1F, new Canvas(4, 4, 15));
      this.oPiece = new AnimationView(0.225F, topY, 0.125F, 0.125F, new Canvas(4, 4, 15));
      this.rightHighlight = new AnimationView(0.225F, topY, 0.125F, 0.125F, new Canvas(2, 2, 3));
      // Top-centre banner whose texture coordinates updateTurnLayout rewrites.
      this.objective = new AnimationView(0.0F, 0.88F, 0.24F, 0.06F, new Canvas(4, 1, 0));
      // No button is held down until a press is recorded.
      this.pressedButton = null;
   }

   /**
    * The left counter always shows xWins and the right oWins, whichever side is labelled "You".
    */
   public final void updateScores() {
      this.leftScore.label.setText(String.valueOf(this.game.xWins));
      this.rightScore.label.setText(String.valueOf(game.oWins));
   }

   /**
    * startsWithX picks the labels, objective textures and piece program; mode 3 then replaces the
    * names with Player1 and Player2. Win lengths 3, 4 and 5 pick frames 0, 1 and 2 of a 4x1 sheet,
    * and any other value frame 3.
    */
   public final void updateTurnLayout(int winLength) {
      boolean startsWithX = TicTacToeGame.startsWithX;
      // Reset on every call so earlier text does not carry over.
      this.yourTurnLabel.setText("Your turn");
      ColorKey piece;
      if (startsWithX) {
         youLabel.setText("You");
         opponentLabel.setText("Opponent");
         this.objectiveTexture = (Integer) Resources.textures.get("objectivex");
         this.objectiveBlurTexture = (Integer) Resources.textures.get("objectivexblur");
         piece = GameRenderer.tintProgram;
      } else {
         youLabel.setText("Opponent");
         opponentLabel.setText("You");
         this.objectiveTexture = (Integer) Resources.textures.get("objectiveo");
         this.objectiveBlurTexture = (Integer) Resources.textures.get("objectiveoblur");
         piece = GameRenderer.tintProgramAlt;
      }

      this.currentPiece = piece;
      // Applied after the branch, so mode 3 always shows the generic names whatever startsWithX
      // is.
      if (TicTacToeGame.mode == 3) {
         youLabel.setText("Player1");
         opponentLabel.setText("Player2");
      }

      float[] coords;
      if (winLength == 3) {
         coords = Resources.texCoords(4, 1, 0);
      } else if (winLength == 4) {
         coords = Resources.texCoords(4, 1, 1);
      } else if (winLength == 5) {
         coords = Resources.texCoords(4, 1, 2);
      } else {
         coords = Resources.texCoords(4, 1, 3);
      }

      // Write the texture coordinates into the six vertices of the quad
      float[] vertices = this.objective.vertices;
      // texCoords returns u0, u1, v0, v1 in that order.
      float u0 = coords[0];
      float u1 = coords[1];
      float v0 = coords[2];
      float v1 = coords[3];
      // Vertices use a stride of 4 floats with u and v at offsets 2 and 3, so positions stay as
      // built. The six vertices are (u0,v1), (u0,v0), (u1,v1), (u1,v1), (u0,v0), (u1,v0): two
      // triangles sharing the (u0,v0)–(u1,v1) diagonal.
      vertices[2] = u0;
      vertices[3] = v1;
      vertices[6] = u0;
      vertices[7] = v0;
      vertices[10] = u1;
      vertices[11] = v1;
      vertices[14] = u1;
      vertices[15] = v1;
      vertices[18] = u0;
      vertices[19] = v0;
      vertices[22] = u1;
      vertices[23] = v0;
   }

   /**
    * The turn text is set in every mode. Only mode 3 also changes the objective and piece, with
    * player one taking the X resources and player two the O ones.
    */
   public final void setTurnLabel(boolean playerOne) {
      String text;
      if (playerOne) {
         text = "Player1 turn";
      } else {
         text = "Player2 turn";
      }

      this.turnLabel.setText(text);
      if (TicTacToeGame.mode == 3) {
         ColorKey piece;
         if (playerOne) {
            this.objectiveTexture = (Integer) Resources.textures.get("objectivex");
            this.objectiveBlurTexture = (Integer) Resources.textures.get("objectivexblur");
            piece = GameRenderer.tintProgram;
         } else {
            this.objectiveTexture = (Integer) Resources.textures.get("objectiveo");
            this.objectiveBlurTexture = (Integer) Resources.textures.get("objectiveoblur");
            piece = GameRenderer.tintProgramAlt;
         }

         this.currentPiece = piece;
      }

   }
}
