/*
 * Draws one OpenGL ES frame of an X and O board game from the state of its screen objects and
 * static flags. The constructor builds those screen objects in the order their constructors need
 * them, and drawFrame reads the static screen value to pick which screen to paint between a common
 * backdrop and two optional layers on top: the Tiles dialog and the connecting overlay. Most parts
 * are drawn twice with the same vertices, first a blur texture through an overlay or tint program,
 * then the plain texture through textureProgram. Colors given to a program with setColor persist
 * across later draws through that program, so the order of draws decides the color many labels end
 * up with.
 */
package app.game;

import android.opengl.GLES20;

import anim.AnimationList;

import app.board.Animation;
import app.board.ButtonShape;
import app.board.RingShape;
import app.board.StatusOverlay;
import app.board.Switch;

import app.font.TextLayout;

import menu.Overlays;

import game.render.Arrow;
import game.render.LobbySlot;
import game.render.ShadowShape;
import game.render.ToggleSprite;

import assets.Resources;

import app.shader.ColorKey;

import app.touch.GameRenderer;
import app.touch.PointerState;
import app.touch.TouchGLView;

import app.util.ContextUtils;

import java.util.Map;
import java.util.Set;
import java.util.Vector;

public final class Renderer {
   /**
    * Static flag; the shown code neither reads nor writes it.
    */
   public static boolean dirty = false;
   /**
    * Static screen selector read by drawFrame: 5, 1, 4, 3 and 2 each pick one branch, and any
    * other value draws only the common backdrop and the optional layers.
    */
   public static int screen = 5;
   /**
    * Static reference to the touch pointer list; the constructor makes it the same Vector object
    * as TouchGLView.pointers, not a copy.
    */
   public static Vector<PointerState> pending;
   /**
    * Static value that the constructor resets to 5; drawFrame does not read it.
    */
   public static int sizeMode = 5;
   public final CountdownScreen countdownScreen;
   public final StatusOverlay hud;
   public final TicTacToeGame game;
   public final OnePlayerMenu onePlayerMenu;
   public final TwoPlayerMenu twoPlayerMenu;
   public final LobbyScreen lobbyScreen;
   public final Tiles tiles;
   public final Overlays overlays;

   /**
    * Builds the screen objects, then resets the static screen state. Because screen and sizeMode
    * are static, every new Renderer puts them back to 5, even if an earlier instance changed them.
    */
   public Renderer() {
      // GameSettings and OnlineGame are constructed before any screen object, and no reference to
      // either is kept here.
      new GameSettings();
      new OnlineGame();
      this.countdownScreen = new CountdownScreen();
      this.hud = new StatusOverlay();
      this.game = new TicTacToeGame();
      // game must exist before these two menus, which receive it. lobbyScreen likewise comes
      // before tiles and overlays.
      this.onePlayerMenu = new OnePlayerMenu(this.game);
      this.twoPlayerMenu = new TwoPlayerMenu(this.game);
      this.lobbyScreen = new LobbyScreen();
      this.tiles = new Tiles(this.lobbyScreen);
      this.overlays = new Overlays(this.lobbyScreen);
      // Both statics are reset after all the fields exist, so the first drawFrame on this instance
      // takes the screen 5 branch.
      sizeMode = 5;
      screen = 5;
      // Later changes to TouchGLView.pointers' contents are seen through pending, since both names
      // refer to one Vector.
      pending = TouchGLView.pointers;
   }

   /**
    * Paints a whole frame in a fixed order: the backdrop that every screen shares, then the parts
    * of the screen selected by the static screen value, then the Tiles dialog when Tiles.active is
    * set, and last the connecting overlay. Moving a block changes which parts are painted after
    * which.
    */
   public final void drawFrame() {
      // Shared backdrop for every screen: bottom bar and overlay panel through the fixed gradient,
      // then the settings button as a blur pass followed by a plain pass.
      GameRenderer.drawer.draw(GameRenderer.fixedGradientProgram, countdownScreen.bottomBar.vertices, (Integer) Resources.textures.get("colors"));
      GameRenderer.drawer.draw(GameRenderer.fixedGradientProgram, countdownScreen.overlayPanel.vertices, (Integer) Resources.textures.get("colors"));
      GameRenderer.drawer.draw(GameRenderer.overlayProgram, countdownScreen.settingsButton.getVertices(), (Integer) Resources.textures.get("commonsblur"));
      GameRenderer.drawer.draw(GameRenderer.textureProgram, countdownScreen.settingsButton.getVertices(), (Integer) Resources.textures.get("commons"));
      if (screen == 5) {
         GameRenderer.drawer.drawAll(GameRenderer.textureProgram, this.overlays.titleLabel.vertices, GameRenderer.font.atlas);
         // Without Google scopes only the sign-in button is drawn. With them, the achievements and
         // leaderboards buttons are drawn instead, with both blur passes issued before both plain
         // passes.
         if (!GameSettings.hasGoogleScopes()) {
            GameRenderer.drawer.draw(GameRenderer.overlayProgram, this.overlays.signInButton.getVertices(), (Integer) Resources.textures.get("servicesblur"));
            GameRenderer.drawer.draw(GameRenderer.textureProgram, this.overlays.signInButton.getVertices(), (Integer) Resources.textures.get("services"));
         } else {
            GameRenderer.drawer.draw(GameRenderer.overlayProgram, this.overlays.achievementsButton.getVertices(), (Integer) Resources.textures.get("servicesblur"));
            GameRenderer.drawer.draw(GameRenderer.overlayProgram, this.overlays.leaderboardsButton.getVertices(), (Integer) Resources.textures.get("servicesblur"));
            GameRenderer.drawer.draw(GameRenderer.textureProgram, this.overlays.achievementsButton.getVertices(), (Integer) Resources.textures.get("services"));
            GameRenderer.drawer.draw(GameRenderer.textureProgram, this.overlays.leaderboardsButton.getVertices(), (Integer) Resources.textures.get("services"));
         }

         GameRenderer.drawer.draw(GameRenderer.overlayProgram, this.overlays.exitButton.getVertices(), (Integer) Resources.textures.get("commonsblur"));
         GameRenderer.drawer.draw(GameRenderer.textureProgram, this.overlays.exitButton.getVertices(), (Integer) Resources.textures.get("commons"));
         // The four menu entries draw themselves through their own draw methods, after the exit
         // button.
         this.overlays.onePlayerButton.draw();
         this.overlays.twoPlayersButton.draw();
         this.overlays.onlineButton.draw();
         this.overlays.boardPreview.draw();
      } else {
         // Read once here and reused by the board's turn labels and by the lobby slots and title
         // below.
         float[] highlightColor = ContextUtils.highlightColor;
         if (screen == 1) {
            // The board's border sprites come from cellCenters, with the blur texture first and
            // then the plain texture over the same vertices.
            GameRenderer.drawer.drawAll(GameRenderer.overlayProgram, this.game.cellCenters, (Integer) Resources.textures.get("borderblur"));
            GameRenderer.drawer.drawAll(GameRenderer.textureProgram, this.game.cellCenters, (Integer) Resources.textures.get("border"));
            if (GameSettings.particlesEnabled) {
               // xParticles and oParticles are scratch vectors owned by the game and reused every
               // frame. They are cleared first so they hold only this frame's vertices; without
               // the clear they would grow each frame and redraw old positions.
               Vector xParticles = this.game.xParticles;
               xParticles.clear();
               Vector oParticles = this.game.oParticles;
               oParticles.clear();
               for (ShadowShape piece : (Vector<ShadowShape>) this.game.particles) {
                  float[] vertices = piece.getVertices();
                  // X pieces go to the x textures and the rest to the o textures.
                  if (piece.isX) {
                     xParticles.add(vertices);
                     continue;
                  }
                  oParticles.add(vertices);
               }

               // Both blur passes (tintProgram for x, tintProgramAlt for o) are issued before both
               // plain passes. Each particle therefore gets its glow before any plain piece is
               // drawn.
               GameRenderer.drawer.drawAll(GameRenderer.tintProgram, xParticles, (Integer) Resources.textures.get("xblur"));
               GameRenderer.drawer.drawAll(GameRenderer.tintProgramAlt, oParticles, (Integer) Resources.textures.get("oblur"));
               GameRenderer.drawer.drawAll(GameRenderer.textureProgram, xParticles, (Integer) Resources.textures.get("x"));
               GameRenderer.drawer.drawAll(GameRenderer.textureProgram, oParticles, (Integer) Resources.textures.get("o"));
            }

            // Read before the branch because both paths use it: one draws its arrows and the other
            // resets it.
            AnimationList animations = this.game.animations;
            if (GameSettings.animationsEnabled) {
               // animationsEnabled chooses between each cell's activeBody and its inactiveBody.
               // Only state 1 (x textures) and state 2 (o textures) are drawn; any other state
               // draws nothing for that cell.
               Vector animatedXPieces = this.game.animatedXPieces;
               // Same scratch-vector rule as the particles: clear, refill from grid values, then
               // draw. The map keys are not used, only the ToggleSprite values.
               animatedXPieces.clear();
               Vector animatedOPieces = this.game.animatedOPieces;
               animatedOPieces.clear();
               for (Map.Entry entry : (Set<Map.Entry>) this.game.grid.entrySet()) {
                  ToggleSprite cell = (ToggleSprite) entry.getValue();
                  int state = cell.state;
                  if (state == 1) {
                     animatedXPieces.add(cell.activeBody.vertices);
                  } else if (state == 2) {
                     animatedOPieces.add(cell.activeBody.vertices);
                  }
               }

               GameRenderer.drawer.drawAll(GameRenderer.tintProgram, animatedXPieces, (Integer) Resources.textures.get("xblur"));
               GameRenderer.drawer.drawAll(GameRenderer.tintProgramAlt, animatedOPieces, (Integer) Resources.textures.get("oblur"));
               GameRenderer.drawer.drawAll(GameRenderer.textureProgram, animatedXPieces, (Integer) Resources.textures.get("x"));
               GameRenderer.drawer.drawAll(GameRenderer.textureProgram, animatedOPieces, (Integer) Resources.textures.get("o"));
               // Arrows are drawn only while the list is visible, and an arrow whose stage is 1 is
               // skipped in both passes. Two separate loops make every arrow's winline glow come
               // before any plain winline; merging them into one loop would interleave glow and
               // line per arrow.
               if (animations.visible) {
                  for (Arrow arrow : animations.arrows) {
                     if (arrow.stage != 1) {
                        GameRenderer.drawer.draw(animations.colorKey, arrow.body.vertices, (Integer) Resources.textures.get("winlineblur"));
                     }
                  }

                  for (Arrow arrow : animations.arrows) {
                     if (arrow.stage != 1) {
                        GameRenderer.drawer.draw(GameRenderer.textureProgram, arrow.body.vertices, (Integer) Resources.textures.get("winline"));
                     }
                  }
               }
            } else {
               // Same collection as the animated branch but from inactiveBody, so the pieces stay
               // still. Example: a cell with state 2 adds inactiveBody.vertices to stillOPieces;
               // state 0 adds nothing.
               Vector stillXPieces = this.game.stillXPieces;
               stillXPieces.clear();
               Vector stillOPieces = this.game.stillOPieces;
               stillOPieces.clear();
               for (Map.Entry entry : (Set<Map.Entry>) this.game.grid.entrySet()) {
                  ToggleSprite cell = (ToggleSprite) entry.getValue();
                  int state = cell.state;
                  if (state == 1) {
                     stillXPieces.add(cell.inactiveBody.vertices);
                  } else if (state == 2) {
                     stillOPieces.add(cell.inactiveBody.vertices);
                  }
               }

               GameRenderer.drawer.drawAll(GameRenderer.tintProgram, stillXPieces, (Integer) Resources.textures.get("xblur"));
               GameRenderer.drawer.drawAll(GameRenderer.tintProgramAlt, stillOPieces, (Integer) Resources.textures.get("oblur"));
               GameRenderer.drawer.drawAll(GameRenderer.textureProgram, stillXPieces, (Integer) Resources.textures.get("x"));
               GameRenderer.drawer.drawAll(GameRenderer.textureProgram, stillOPieces, (Integer) Resources.textures.get("o"));
               // Without animations the arrows are not drawn at all; the list is reset instead.
               animations.reset();
            }

            // The remaining board parts are laid out by the game's controller.
            BoardScreen boardScreen = this.game.controller;
            ColorKey labelProgram;
            // In phase 1 the side whose turn is next is drawn from the highlight and marker
            // sprites instead of its plain piece. With xTurnNext true, the left side uses
            // leftHighlight and leftMarker with the x texture while O keeps oPiece. With xTurnNext
            // false, the right side uses rightHighlight and rightMarker with the o texture while X
            // keeps xPiece.
            if (TicTacToeGame.phase == 1) {
               boolean xTurnNext = TicTacToeGame.xTurnNext;
               float[] shadowColor = ContextUtils.shadowColor;
               if (xTurnNext) {
                  GameRenderer.drawer.draw(GameRenderer.tintProgram, boardScreen.leftHighlight.vertices, (Integer) Resources.textures.get("xoblur"));
                  GameRenderer.drawer.draw(GameRenderer.tintProgramAlt, boardScreen.oPiece.vertices, (Integer) Resources.textures.get("oblur"));
                  GameRenderer.drawer.draw(GameRenderer.textureProgram, boardScreen.leftMarker.vertices, (Integer) Resources.textures.get("x"));
                  GameRenderer.drawer.draw(GameRenderer.textureProgram, boardScreen.oPiece.vertices, (Integer) Resources.textures.get("o"));
                  // begin() comes before the colored program's setColor and label draw; the same
                  // order is kept in the other branch.
                  GameRenderer.texturedColorProgram.begin();
                  GameRenderer.texturedColorProgram.setColor(highlightColor);
                  GameRenderer.drawer.drawAll(GameRenderer.texturedColorProgram, boardScreen.youLabel.vertices, GameRenderer.font.atlas);
                  // The color set here stays on texturedColorProgram after the label.
                  // opponentLabel, drawn next through the same program, gets it, so it always
                  // shows the opposite color to youLabel. Removing or swapping this call changes
                  // the objective label's color.
                  GameRenderer.texturedColorProgram.setColor(shadowColor);
               } else {
                  GameRenderer.drawer.draw(GameRenderer.tintProgramAlt, boardScreen.rightHighlight.vertices, (Integer) Resources.textures.get("xoblur"));
                  GameRenderer.drawer.draw(GameRenderer.tintProgram, boardScreen.xPiece.vertices, (Integer) Resources.textures.get("xblur"));
                  GameRenderer.drawer.draw(GameRenderer.textureProgram, boardScreen.xPiece.vertices, (Integer) Resources.textures.get("x"));
                  GameRenderer.drawer.draw(GameRenderer.textureProgram, boardScreen.rightMarker.vertices, (Integer) Resources.textures.get("o"));
                  GameRenderer.texturedColorProgram.begin();
                  GameRenderer.texturedColorProgram.setColor(shadowColor);
                  GameRenderer.drawer.drawAll(GameRenderer.texturedColorProgram, boardScreen.youLabel.vertices, GameRenderer.font.atlas);
                  // This mirrors the x branch: youLabel gets shadowColor and opponentLabel is
                  // left with highlightColor.
                  GameRenderer.texturedColorProgram.setColor(highlightColor);
               }

               // The colored program is carried out of the branch so opponentLabel below is drawn
               // with the color that was set last.
               labelProgram = GameRenderer.texturedColorProgram;
            } else {
               // Outside phase 1 neither side is highlighted: both pieces get blur and plain
               // passes, and youLabel uses the plain textureProgram, which labelProgram then also
               // gives to opponentLabel.
               GameRenderer.drawer.draw(GameRenderer.tintProgram, boardScreen.xPiece.vertices, (Integer) Resources.textures.get("xblur"));
               GameRenderer.drawer.draw(GameRenderer.tintProgramAlt, boardScreen.oPiece.vertices, (Integer) Resources.textures.get("oblur"));
               GameRenderer.drawer.draw(GameRenderer.textureProgram, boardScreen.xPiece.vertices, (Integer) Resources.textures.get("x"));
               GameRenderer.drawer.draw(GameRenderer.textureProgram, boardScreen.oPiece.vertices, (Integer) Resources.textures.get("o"));
               GameRenderer.drawer.drawAll(GameRenderer.textureProgram, boardScreen.youLabel.vertices, GameRenderer.font.atlas);
               labelProgram = GameRenderer.textureProgram;
            }

            // Runs in every phase with whichever program labelProgram ended up holding.
            GameRenderer.drawer.drawAll(labelProgram, boardScreen.opponentLabel.vertices, GameRenderer.font.atlas);
            // The objective's glow uses the board's own currentPiece program and objectiveBlurTexture,
            // not the shared blur programs.
            GameRenderer.drawer.draw(boardScreen.currentPiece, boardScreen.objective.vertices, boardScreen.objectiveBlurTexture);
            GameRenderer.drawer.draw(GameRenderer.textureProgram, boardScreen.objective.vertices, boardScreen.objectiveTexture);
            // The back button, colon and scores are drawn in every phase; each score appears only
            // while its visible flag is set.
            GameRenderer.drawer.draw(GameRenderer.overlayProgram, boardScreen.backButton.getVertices(), (Integer) Resources.textures.get("commonsblur"));
            GameRenderer.drawer.draw(GameRenderer.textureProgram, boardScreen.backButton.getVertices(), (Integer) Resources.textures.get("commons"));
            GameRenderer.drawer.drawAll(GameRenderer.textureProgram, boardScreen.colonLabel.vertices, GameRenderer.font.atlas);
            if (boardScreen.leftScore.visible) {
               GameRenderer.drawer.drawAll(GameRenderer.textureProgram, boardScreen.leftScore.label.vertices, GameRenderer.font.atlas);
            }

            if (boardScreen.rightScore.visible) {
               GameRenderer.drawer.drawAll(GameRenderer.textureProgram, boardScreen.rightScore.label.vertices, GameRenderer.font.atlas);
            }

            // Only one status line is drawn, checked in this order. With connectionLost in
            // TicTacToeGame mode 2, connectionLostLabel wins over both the phase 2 and the turn
            // labels.
            if (OnlineGame.connectionLost && TicTacToeGame.mode == 2) {
               GameRenderer.drawer.drawAll(GameRenderer.textureProgram, boardScreen.connectionLostLabel.vertices, GameRenderer.font.atlas);
            } else if (TicTacToeGame.phase == 2) {
               // In mode 2: opponentLeft shows opponentLeftLabel; a rematch request without the
               // opponent's shows the waiting text; no request shows the rematch button. A
               // request with the opponent's shows nothing. Other modes always get the rematch
               // button.
               if (TicTacToeGame.mode == 2) {
                  if (OnlineGame.opponentLeft) {
                     GameRenderer.drawer.drawAll(GameRenderer.textureProgram, boardScreen.opponentLeftLabel.vertices, GameRenderer.font.atlas);
                  } else if (OnlineGame.rematchRequested && !OnlineGame.opponentRematch) {
                     GameRenderer.drawer.drawAll(GameRenderer.textureProgram, boardScreen.waitingLabel.vertices, GameRenderer.font.atlas);
                     GameRenderer.drawer.drawAll(GameRenderer.textureProgram, boardScreen.ellipsisLabel.vertices, GameRenderer.font.atlas);
                  } else if (!OnlineGame.rematchRequested) {
                     boardScreen.rematchButton.draw();
                  }
               } else {
                  boardScreen.rematchButton.draw();
               }
            } else {
               Vector turnVertices;
               // TicTacToeGame mode 3 always uses the neutral turnLabel. Otherwise playerTurn
               // picks between the two turn labels.
               if (TicTacToeGame.mode == 3) {
                  turnVertices = boardScreen.turnLabel.vertices;
               } else if (TicTacToeGame.playerTurn) {
                  turnVertices = boardScreen.yourTurnLabel.vertices;
               } else {
                  turnVertices = boardScreen.opponentTurnLabel.vertices;
               }

               // Exactly one of the three turn labels is drawn here, outside phase 2 and when the
               // connection-lost line is not shown.
               GameRenderer.drawer.drawAll(GameRenderer.textureProgram, turnVertices, GameRenderer.font.atlas);
            }
         } else if (screen == 4) {
            // One-player menu: title, back button (blur, then plain), six option buttons, the size
            // label, the win-length view drawn with the objective o textures, difficulty and
            // example labels, the preview and the play button. Only this menu has the difficulty
            // label and the two bottom buttons.
            GameRenderer.drawer.drawAll(GameRenderer.textureProgram, this.onePlayerMenu.titleLabel.vertices, GameRenderer.font.atlas);
            GameRenderer.drawer.draw(GameRenderer.overlayProgram, this.onePlayerMenu.backButton.getVertices(), (Integer) Resources.textures.get("commonsblur"));
            GameRenderer.drawer.draw(GameRenderer.textureProgram, this.onePlayerMenu.backButton.getVertices(), (Integer) Resources.textures.get("commons"));
            this.onePlayerMenu.rightLowerButton.draw();
            this.onePlayerMenu.leftUpperButton.draw();
            this.onePlayerMenu.rightUpperButton.draw();
            this.onePlayerMenu.leftLowerButton.draw();
            this.onePlayerMenu.leftBottomButton.draw();
            this.onePlayerMenu.rightBottomButton.draw();
            GameRenderer.drawer.drawAll(GameRenderer.textureProgram, this.onePlayerMenu.sizeLabel.vertices, GameRenderer.font.atlas);
            GameRenderer.drawer.draw(GameRenderer.tintProgramAlt, this.onePlayerMenu.winLengthView.vertices, (Integer) Resources.textures.get("objectiveoblur"));
            GameRenderer.drawer.draw(GameRenderer.textureProgram, this.onePlayerMenu.winLengthView.vertices, (Integer) Resources.textures.get("objectiveo"));
            GameRenderer.drawer.drawAll(GameRenderer.textureProgram, this.onePlayerMenu.difficultyLabel.vertices, GameRenderer.font.atlas);
            GameRenderer.drawer.drawAll(GameRenderer.textureProgram, this.onePlayerMenu.exampleLabel.vertices, GameRenderer.font.atlas);
            this.onePlayerMenu.boardPreview.draw();
            this.onePlayerMenu.playButton.draw();
         } else if (screen == 3) {
            // Two-player menu: the same layout as the one-player menu minus the difficulty label
            // and the two bottom buttons, so four option buttons.
            GameRenderer.drawer.drawAll(GameRenderer.textureProgram, this.twoPlayerMenu.titleLabel.vertices, GameRenderer.font.atlas);
            GameRenderer.drawer.draw(GameRenderer.overlayProgram, this.twoPlayerMenu.backButton.getVertices(), (Integer) Resources.textures.get("commonsblur"));
            GameRenderer.drawer.draw(GameRenderer.textureProgram, this.twoPlayerMenu.backButton.getVertices(), (Integer) Resources.textures.get("commons"));
            this.twoPlayerMenu.leftUpperButton.draw();
            this.twoPlayerMenu.rightUpperButton.draw();
            this.twoPlayerMenu.leftLowerButton.draw();
            this.twoPlayerMenu.rightLowerButton.draw();
            GameRenderer.drawer.drawAll(GameRenderer.textureProgram, this.twoPlayerMenu.sizeLabel.vertices, GameRenderer.font.atlas);
            GameRenderer.drawer.draw(GameRenderer.tintProgramAlt, this.twoPlayerMenu.winLengthView.vertices, (Integer) Resources.textures.get("objectiveoblur"));
            GameRenderer.drawer.draw(GameRenderer.textureProgram, this.twoPlayerMenu.winLengthView.vertices, (Integer) Resources.textures.get("objectiveo"));
            GameRenderer.drawer.drawAll(GameRenderer.textureProgram, this.twoPlayerMenu.exampleLabel.vertices, GameRenderer.font.atlas);
            this.twoPlayerMenu.boardPreview.draw();
            this.twoPlayerMenu.playButton.draw();
         } else if (screen == 2) {
            // Lobby screen. The spinner goes through textureProgram before the camera uniform is
            // set, so the list scroll is given only to cameraProgram.
            LobbyState lobbyState = this.lobbyScreen.lobbyState;
            GameRenderer.drawer.draw(GameRenderer.textureProgram, lobbyState.spinner.vertices, (Integer) Resources.textures.get("room"));
            ColorKey cameraProgram = GameRenderer.cameraProgram;
            float offsetY = lobbyState.offsetY;
            // In GLES 2.0 glUniform2fv writes to the program currently in use, and the location is
            // looked up by name from cameraProgram.programId each frame; a name the shader lacks
            // yields location -1, and GL ignores uniform calls at -1.
            cameraProgram.begin();
            // Scroll offset of the room list
            float[] cameraOffset = {0.0F, offsetY};
            GLES20.glUniform2fv(GLES20.glGetUniformLocation(cameraProgram.programId, "uCam"), 1, cameraOffset, 0);
            // An empty list shows noGamesLabel once lobbyLoaded is set. Before that it shows the
            // retrieving text followed by the dots label.
            if (lobbyState.games.size() == 0) {
               Vector labelVertices;
               if (OnlineGame.lobbyLoaded) {
                  labelVertices = lobbyState.noGamesLabel.vertices;
               } else {
                  // Before lobbyLoaded, both the retrieving text and the dots label are drawn, the
                  // retrieving text first; after loading only the noGamesLabel goes through the
                  // shared draw call below.
                  GameRenderer.drawer.drawAll(GameRenderer.cameraProgram, lobbyState.retrievingLabel.vertices, GameRenderer.font.atlas);
                  labelVertices = lobbyState.dotsLabel.vertices;
               }

               GameRenderer.drawer.drawAll(GameRenderer.cameraProgram, labelVertices, GameRenderer.font.atlas);
            }

            // Each room slot re-begins cameraProgram and sets its color right before each part:
            // lower slot in boardStyle, upper slot and text lines in highlightColor, the tag glow
            // in oStyle and the tag in highlightColor. The lines rely on the color set for the
            // upper slot just before them.
            for (LobbySlot slot : (Vector<LobbySlot>) lobbyState.games) {
               GameRenderer.cameraProgram.begin();
               GameRenderer.cameraProgram.setColor(GameSettings.boardStyle);
               GameRenderer.drawer.draw(GameRenderer.cameraProgram, slot.lowerSlot.vertices, (Integer) Resources.textures.get("room"));
               GameRenderer.cameraProgram.setColor(highlightColor);
               GameRenderer.drawer.draw(GameRenderer.cameraProgram, slot.upperSlot.vertices, (Integer) Resources.textures.get("room"));
               GameRenderer.drawer.drawAll(GameRenderer.cameraProgram, slot.lines, GameRenderer.font.atlas);
               GameRenderer.cameraProgram.setColor(GameSettings.oStyle);
               GameRenderer.drawer.draw(GameRenderer.cameraProgram, slot.tagSlot.vertices, (Integer) Resources.textures.get("objectiveoblur"));
               GameRenderer.cameraProgram.setColor(highlightColor);
               GameRenderer.drawer.draw(GameRenderer.cameraProgram, slot.tagSlot.vertices, (Integer) Resources.textures.get("objectiveo"));
               String displayName = OnlineGame.displayName;
               // A slot whose label equals the player's displayName gets no join button. If
               // displayName is null, equals returns false for every slot, so every slot shows a
               // join button.
               if (!slot.label.equals(displayName)) {
                  // Join button: second line and body in boardStyle, first line and label in
                  // highlightColor, with the color switched between the two pairs.
                  GameRenderer.cameraProgram.setColor(GameSettings.boardStyle);
                  GameRenderer.drawer.draw(GameRenderer.cameraProgram, slot.joinButton.secondLine.vertices, (Integer) Resources.textures.get("buttonshort"));
                  GameRenderer.drawer.draw(GameRenderer.cameraProgram, slot.joinButton.getVertices(), (Integer) Resources.textures.get("buttonshort"));
                  GameRenderer.cameraProgram.setColor(highlightColor);
                  GameRenderer.drawer.draw(GameRenderer.cameraProgram, slot.joinButton.firstLine.vertices, (Integer) Resources.textures.get("buttonshort"));
                  GameRenderer.drawer.drawAll(GameRenderer.cameraProgram, slot.joinButton.label.vertices, GameRenderer.font.atlas);
               }
            }

            GameRenderer.drawer.draw(GameRenderer.overlayProgram, this.lobbyScreen.backButton.getVertices(), (Integer) Resources.textures.get("commonsblur"));
            GameRenderer.drawer.draw(GameRenderer.textureProgram, this.lobbyScreen.backButton.getVertices(), (Integer) Resources.textures.get("commons"));
            // The games title gets highlightColor through the colored program; the glow lines are
            // drawn before the decoration lines over the same dialogline texture.
            GameRenderer.texturedColorProgram.begin();
            GameRenderer.texturedColorProgram.setColor(highlightColor);
            GameRenderer.drawer.drawAll(GameRenderer.texturedColorProgram, this.lobbyScreen.gamesTitle.vertices, GameRenderer.font.atlas);
            GameRenderer.drawer.draw(GameRenderer.overlayProgram, this.lobbyScreen.upperGlow.vertices, (Integer) Resources.textures.get("dialogline"));
            GameRenderer.drawer.draw(GameRenderer.overlayProgram, this.lobbyScreen.lowerGlow.vertices, (Integer) Resources.textures.get("dialogline"));
            GameRenderer.drawer.draw(GameRenderer.textureProgram, this.lobbyScreen.upperDecoration.vertices, (Integer) Resources.textures.get("dialogline"));
            GameRenderer.drawer.draw(GameRenderer.textureProgram, this.lobbyScreen.lowerDecoration.vertices, (Integer) Resources.textures.get("dialogline"));
            // The create button needs both lobbyLoaded and a non-null displayName.
            if (OnlineGame.lobbyLoaded && OnlineGame.displayName != null) {
               this.lobbyScreen.createButton.draw();
            }
         }
      }

      // The dialog layer is drawn after whichever screen branch ran. Tiles.currentDialog is read
      // throughout this block, so it must be non-null whenever Tiles.active is true.
      boolean tilesEnabled = Tiles.active;
      // clearColor is read once and fills both the dialog background and the connecting overlay
      // background.
      float[] clearColor = ContextUtils.clearColor;
      if (tilesEnabled) {
         // All six scaled programs get the same alpha, currentDialog.lineWidth, so every dialog
         // part drawn through them shares one transparency value.
         GameRenderer.scaledTextureProgram.setAlpha(Tiles.currentDialog.lineWidth);
         GameRenderer.scaledColorProgram.setAlpha(Tiles.currentDialog.lineWidth);
         GameRenderer.gradientProgram.setAlpha(Tiles.currentDialog.lineWidth);
         GameRenderer.scaledTintProgram.setAlpha(Tiles.currentDialog.lineWidth);
         GameRenderer.scaledTintProgramAlt.setAlpha(Tiles.currentDialog.lineWidth);
         GameRenderer.scaledOverlayProgram.setAlpha(Tiles.currentDialog.lineWidth);
         // The full background comes first, then the dialog body through the gradient, its border
         // shapes and its shadow shapes.
         GameRenderer.drawer.drawWithMatrix(GameRenderer.colorProgram, this.tiles.background.vertices, clearColor);
         GameRenderer.drawer.draw(GameRenderer.gradientProgram, Tiles.currentDialog.getVertices(), (Integer) Resources.textures.get("colors"));
         GameRenderer.drawer.drawAll(GameRenderer.scaledOverlayProgram, Tiles.currentDialog.borderShapes, (Integer) Resources.textures.get("dialogline"));
         GameRenderer.drawer.drawAll(GameRenderer.scaledTextureProgram, Tiles.currentDialog.shadowShapes, (Integer) Resources.textures.get("dialogline"));
         // Each ring is drawn twice over the same vertices: first through its own ring.color with
         // ring.segments, then through scaledTextureProgram with ring.lineCount.
         for (RingShape ring : (Vector<RingShape>) Tiles.currentDialog.borders) {
            GameRenderer.drawer.draw(ring.color, ring.getVertices(), ring.segments);
            GameRenderer.drawer.draw(GameRenderer.scaledTextureProgram, ring.getVertices(), ring.lineCount);
         }

         // Dialog labels get the font's blur atlas through the overlay program and then the normal
         // atlas.
         for (TextLayout label : (Vector<TextLayout>) Tiles.currentDialog.labels) {
            GameRenderer.drawer.drawAll(GameRenderer.scaledOverlayProgram, label.vertices, GameRenderer.font.blurAtlas);
            GameRenderer.drawer.drawAll(GameRenderer.scaledTextureProgram, label.vertices, GameRenderer.font.atlas);
         }

         // A switch that is on draws its two on halves through the overlay program; one that is
         // off draws offBody through the plain scaled program. The knob is drawn after either
         // case.
         for (Switch toggle : (Vector<Switch>) Tiles.currentDialog.xLines) {
            if (toggle.on) {
               GameRenderer.drawer.draw(GameRenderer.scaledOverlayProgram, toggle.onLeft.vertices, (Integer) Resources.textures.get("switches"));
               GameRenderer.drawer.draw(GameRenderer.scaledOverlayProgram, toggle.onRight.vertices, (Integer) Resources.textures.get("switches"));
            } else {
               GameRenderer.drawer.draw(GameRenderer.scaledTextureProgram, toggle.offBody.vertices, (Integer) Resources.textures.get("switches"));
            }

            GameRenderer.drawer.draw(GameRenderer.scaledTextureProgram, toggle.knob.vertices, (Integer) Resources.textures.get("switches"));
         }

         // dialogLines are drawn with the plain atlas only, unlike labels, which also get the blur
         // atlas.
         for (TextLayout label : (Vector<TextLayout>) Tiles.currentDialog.dialogLines) {
            GameRenderer.drawer.drawAll(GameRenderer.scaledTextureProgram, label.vertices, GameRenderer.font.atlas);
         }

         // Animations and buttons draw themselves through their own dialog-specific methods,
         // buttons last.
         for (Animation animation : (Vector<Animation>) Tiles.currentDialog.lines) {
            animation.drawInDialog();
         }

         for (ButtonShape button : (Vector<ButtonShape>) Tiles.currentDialog.buttons) {
            button.drawScaled();
         }
      }

      StatusOverlay statusOverlay = this.hud;
      // The overlay is shown only when both static flags, connecting and visible, are set. It is
      // drawn last in the frame, after the dialog layer.
      if (StatusOverlay.connecting && StatusOverlay.visible) {
         GameRenderer.drawer.drawWithMatrix(GameRenderer.colorProgram, statusOverlay.background.vertices, clearColor);
         GameRenderer.drawer.draw(GameRenderer.fixedGradientProgram, statusOverlay.border.vertices, (Integer) Resources.textures.get("colors"));
         GameRenderer.drawer.drawAll(GameRenderer.overlayProgram, statusOverlay.frames, (Integer) Resources.textures.get("dialogline"));
         GameRenderer.drawer.drawAll(GameRenderer.textureProgram, statusOverlay.shadows, (Integer) Resources.textures.get("dialogline"));
         // No setColor is issued here, so both labels use whatever color texturedColorProgram was
         // last given. For example, after the lobby branch that is highlightColor; after a phase 1
         // board it is shadowColor or highlightColor, depending on xTurnNext.
         GameRenderer.drawer.drawAll(GameRenderer.texturedColorProgram, statusOverlay.connectingLabel.vertices, GameRenderer.font.atlas);
         GameRenderer.drawer.drawAll(GameRenderer.texturedColorProgram, statusOverlay.dotsLabel.vertices, GameRenderer.font.atlas);
      }
   }
}
