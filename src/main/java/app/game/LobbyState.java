/*
 * Holds the lobby list's data and widgets: the games, the selected slot, the scroll offset and
 * drag anchor, a timer, and the labels and spinner shown when the list is empty or loading.
 */
package app.game;

import java.util.Vector;

import app.font.TextLayout;

import app.view.AnimationView;

import graphics.Canvas;

import app.touch.GameRenderer;

import game.render.LobbySlot;

/**
 * Lobby list state. It starts with no games, nothing selected, zero offsets and scrolling off.
 */
public final class LobbyState {
   public final AnimationView spinner;
   public final TextLayout noGamesLabel;
   public final TextLayout retrievingLabel;
   public final TextLayout dotsLabel;
   /**
    * True while a drag is moving the list.
    */
   public boolean scrolling;
   public LobbySlot selectedGame;
   /**
    * y where the current drag began, measured against offsetY.
    */
   public float dragAnchorY;
   public float offsetY;
   /**
    * Raw Vector, so its elements are untyped. LobbyScreen.initDatabase clears it on each entry.
    */
   public Vector games;
   public double elapsedTime;

   public LobbyState() {
      this.offsetY = this.dragAnchorY = 0.0F;
      this.elapsedTime = 0.0D;
      this.scrolling = false;
      this.games = new Vector<>();
      this.noGamesLabel = new TextLayout("No created games", 0.0F, 0.0F, 0.032F, 3);
      this.retrievingLabel = new TextLayout("Retrieving data", -0.02F, 0.0F, 0.032F, 3);
      // Placed after "Retrieving data", which is shifted 0.02 left to make room.
      this.dotsLabel = new TextLayout("...", 0.19F, 0.0F, 0.032F, 1);
      this.spinner = new AnimationView(0.0F, 0.05F, GameRenderer.aspectRatio, 0.75F, new Canvas(4, 1, 3));
      this.selectedGame = null;
   }
}
