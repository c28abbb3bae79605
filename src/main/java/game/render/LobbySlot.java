/*
 * Turns one lobby entry, received as strings, into drawable pieces. The numeric and boolean fields
 * are parsed once. The slot's two views share one canvas on different frames. A join button and a
 * tag view sit below the centre, and the text vertices for the name and the board size are
 * collected into lines. containsY hit-tests the same ±0.125 band that the slot views use as their
 * height.
 */
package game.render;

import text.StringUtils;

import app.board.Animation;

import app.font.TextLayout;

import app.game.OnlineGame;

import app.touch.GameRenderer;

import assets.Resources;

import java.util.Vector;

import graphics.Canvas;

import app.view.AnimationView;

public final class LobbySlot {
   public final String gameId;
   public final String userId;
   public final String label;
   public final int boardSize;
   public final int winLength;
   public final boolean creatorHoldsX;
   public float centerY;
   public final Canvas layout;
   public final AnimationView upperSlot;
   public final AnimationView lowerSlot;
   public Animation joinButton;
   public final AnimationView tagSlot;
   public final Vector lines;

   public LobbySlot(String gameId, String userId, String label, String boardSizeStr, String winLengthStr, String creatorHoldsXStr, float centerY) {
      this.gameId = gameId;
      this.userId = userId;
      this.label = label;
      // parseInt throws NumberFormatException if either numeric string is not an integer.
      this.boardSize = Integer.parseInt(boardSizeStr);
      this.winLength = Integer.parseInt(winLengthStr);
      this.creatorHoldsX = Boolean.parseBoolean(creatorHoldsXStr);
      this.centerY = centerY;
      this.layout = new Canvas(4, 1, 0);
      this.upperSlot = new AnimationView(0.0F, centerY, GameRenderer.aspectRatio, 0.125F, this.layout);
      // The lower slot shares the canvas, switched to the next frame
      this.layout.setFrame(1);
      this.lowerSlot = new AnimationView(0.0F, centerY, GameRenderer.aspectRatio, 0.125F, this.layout);
      // The button row sits 0.05 below centerY, and the name line sits 0.05 above it.
      float buttonY = centerY - 0.05F;
      this.joinButton = new Animation(0.3F, buttonY, 0.14F, 0.07F, (Integer)Resources.textures.get("buttonshort"), new Canvas(4, 1), "Join", 0.032F);
      // The tag's x is -0.025 when boardSize is above 9, and -0.06 otherwise.
      float tagX = (float)this.boardSize > 9.0F ? -0.025F : -0.06F;
      // The canvas frame is winLength minus 3, so winLength 3 selects frame 0.
      this.tagSlot = new AnimationView(tagX, buttonY, 0.22F, 0.055F, new Canvas(4, 1, this.winLength - 3));
      this.lines = new Vector();
      // The suffix is appended with no space, so "Ann" for the current user becomes "Ann(You)".
      String suffix = userId.equals(OnlineGame.userId) ? "(You)" : "";
      TextLayout nameLayout = new TextLayout(label.concat(suffix), -0.4F, centerY + 0.05F, 0.036F, 1);
      // This uses the raw string, not the parsed int, so "7" becomes "7x7".
      TextLayout countLayout = new TextLayout(StringUtils.concat(boardSizeStr, "x", boardSizeStr), -0.4F, buttonY, 0.032F, 1);
      this.lines.addAll(nameLayout.vertices);
      this.lines.addAll(countLayout.vertices);
   }

   /**
    * Both ends are inclusive, so with centerY 0.5 it accepts y from 0.375 to 0.625.
    */
   public final boolean containsY(float y) {
      return y >= this.centerY - 0.125F && y <= this.centerY + 0.125F;
   }
}
