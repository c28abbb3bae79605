/*
 * Runs the frame loop of an x-and-o board game on the GL thread. Surface creation compiles the
 * shader programs into static fields, reloads the textures, and builds the drawer, font and frame
 * timer. A surface change sets the viewport and an orthographic matrix on every program, and
 * creates the screen renderer once. Each frame turns queued pointer events into press phases,
 * routes the first pending pointer to the dialogs, the settings button and the active screen,
 * retires the handled events, advances timers and animations with a capped time step, and draws.
 * Screens, dialogs, the status overlay and the online game share state through statics in
 * Renderer, Tiles, StatusOverlay, OnlineGame and GameSettings.
 */
package app.touch;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import app.board.Animation;
import app.board.DialogFrame;
import app.board.StatusOverlay;
import app.board.TimerButton;
import app.font.BitmapFont;
import app.font.TextLayout;
import app.game.CountdownScreen;
import app.game.GameSettings;
import app.game.LobbyScreen;
import app.game.LobbyState;
import app.game.OnePlayerMenu;
import app.game.OnlineGame;
import app.game.Renderer;
import app.game.Tiles;
import app.game.TwoPlayerMenu;
import app.util.ContextUtils;
import game.render.LobbySlot;

import ui.Layout;
import app.gl.GlDrawer;
import assets.Resources;
import menu.Overlays;
import app.shader.ColorKey;
import intents.IntentLauncher;
import games.AccountOptions;
import textures.TextureLoader;
import timing.FrameTimer;
import accounts.ParcelWriter;
import auth.AccountResult;
import profile.AccountPayload;
import tasks.UiTask;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.internal.games.zzbt;
import com.google.android.gms.internal.games.zzn;

import java.util.Iterator;
import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import fennenia.xoglow.MainActivity;
import fennenia.xoglow.R;

/**
 * {@link GLSurfaceView.Renderer} that drives the game's frame loop.
 *
 * <p>Each frame it routes the first pending touch to the active screen,
 * retires handled touch events, steps the status overlay, the dialogs and the
 * active screen, animates the countdown screen and draws the scene. Surface
 * creation compiles the shader programs and loads the textures; a surface
 * change sets the projection and creates the screen renderer on first use.
 */
public final class GameRenderer implements GLSurfaceView.Renderer {
    /**
     * The frame timer.
     */
    public FrameTimer frameTimer;

    /**
     * Static, like the font and every program below, so other classes reach them without a
     * reference to this renderer. onSurfaceCreated replaces all of them on each new surface, so a
     * reference copied earlier still points at the previous object.
     */
    public static GlDrawer drawer;
    /**
     * The aspect ratio.
     */
    public static float aspectRatio;
    /**
     * The text batch.
     */
    public static BitmapFont font;
    /**
     * The texture program.
     */
    public static ColorKey textureProgram;
    /**
     * The color program.
     */
    public static ColorKey colorProgram;
    /**
     * The textured color program.
     */
    public static ColorKey texturedColorProgram;
    /**
     * The scaled texture program.
     */
    public static ColorKey scaledTextureProgram;
    /**
     * The camera program.
     */
    public static ColorKey cameraProgram;
    /**
     * The scaled color program.
     */
    public static ColorKey scaledColorProgram;
    /**
     * The gradient program.
     */
    public static ColorKey gradientProgram;
    /**
     * The fixed gradient program.
     */
    public static ColorKey fixedGradientProgram;
    /**
     * The tint program.
     */
    public static ColorKey tintProgram;
    /**
     * The tint program alt.
     */
    public static ColorKey tintProgramAlt;
    /**
     * The scaled tint program.
     */
    public static ColorKey scaledTintProgram;
    /**
     * The scaled tint program alt.
     */
    public static ColorKey scaledTintProgramAlt;
    /**
     * The overlay program.
     */
    public static ColorKey overlayProgram;
    /**
     * The scaled overlay program.
     */
    public static ColorKey scaledOverlayProgram;
    /**
     * The view projection matrix.
     */
    public final float[] viewProjectionMatrix = new float[16];
    /**
     * The screen renderer; created on the first surface change.
     */
    public Renderer screenRenderer;

    /**
     * Runs one render frame.
     *
     * <p>Clears the color buffer. While the scene is ready and the current
     * screen is not 6, it advances the {@link FrameTimer}, routes the first
     * pending touch to the active screen, retires handled touch events, steps
     * the status overlay, the dialogs and the active screen, animates the
     * countdown screen and finally draws the scene.
     *
     * @param gl the GL10 context
     */
    @Override
    public final void onDrawFrame(GL10 gl) {
        // The clear runs on every frame, even when the checks below skip the update and the draw.
        // A skipped frame therefore shows only the clear colour, which onSurfaceCreated sets to
        // opaque white.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // onSurfaceCreated clears dirty, and only onSurfaceChanged sets it. So logic and drawing
        // wait for the resize that follows each creation, and screen 6 gets only the clear.
        if (Renderer.dirty && Renderer.screen != 6) {
            // The time step is the wall-clock milliseconds since the previous frame, capped at 33
            // ms so a stall cannot push animations and timeouts forward in one jump. Example: 120
            // ms between frames gives delta 33 and dt 0.033 s, while 16 ms gives dt 0.016 s.
            FrameTimer timer = this.frameTimer;
			long ms = System.currentTimeMillis();
            long delta = ms - timer.lastTime;
            if (delta > 33) { delta = 33; }
            // lastTime takes the real clock, not the capped value, so the next frame measures from
            // now and the time dropped by the cap is lost rather than carried over.
            timer.lastTime = ms;
            double dt = (double) delta / 1000.0;

            // Take the oldest queued event of each pointer: 1 = down, 3 = up
            for (PointerState p : TouchGLView.pointers) {
                // When a queue is empty, phase, lastX and lastY keep what the last retire pass
                // left. After its first event, such a pointer stays at 2 (held) or 4 (released)
                // until a new event arrives.
                if (p.events.size() > 0) {
                    // Phase 1 is a fresh down and 3 a fresh up, and
                    // each lasts only for the frame that handles the oldest queued event. The
                    // retire pass below turns them into 2 (held) and 4 (released). Handlers
                    // hit-test 1 and 3 at the event's lastX/lastY, and 2 at the live x/y.
                    p.phase = (p.events.getFirst().down) ? 1 : 3;
                    p.lastX = p.events.getFirst().x;
                    p.lastY = p.events.getFirst().y;
                }
                // eventCount takes a snapshot of the queue length, so the retire pass can tell
                // whether another event was appended while this frame ran.
                p.eventCount = p.events.size();
            }

            if (Renderer.screen == 2) {
                // This copy runs only while screen 2 is active; on other screens lobby.games keeps
                // whatever list it last held.
                LobbyState lobby = screenRenderer.lobbyScreen.lobbyState;
                Vector lobbyGames = OnlineGame.lobbyGames;
				// The copy is taken under the same lock other users of lobbyGames take. A
				// fresh Vector each frame gives the list hit-test and the scroll clamp below one
				// stable snapshot.
				synchronized (lobbyGames) {
                    lobby.games = new Vector(lobbyGames);
                }
            }

			// While the status overlay is connecting, no touch reaches any dialog, screen or the
			// settings button. The retire pass below still runs, so taps made during that time are
			// dropped rather than replayed later.
			if (StatusOverlay.connecting) {
            } else if (Tiles.active) {
                // An active dialog layer takes the first pending pointer alone, and the settings
                // button and the screen handlers are skipped for this frame.
                screenRenderer.tiles.handleTouch(Renderer.pending.get(0));
            } else {
                // The settings button is hit-tested on every screen, in addition to that screen's
                // own buttons.
                CountdownScreen countdown = screenRenderer.countdownScreen;
                // Every handler below sees only the first entry of Renderer.pending, so the
                // screens react to one pointer per frame.
                PointerState pointer = Renderer.pending.get(0);
                // Every button in this method follows the same three steps. Phase 1 captures the
                // button under the down point, phase 2 shows it pressed only while the live point
                // stays inside, and phase 3 acts only if the up point is inside. Sliding off and
                // back on therefore still counts as a tap.
                if (pointer.phase == 1) {
                    countdown.pressedButton = null;
                    if (countdown.settingsButton.containsLoose(pointer.lastX, pointer.lastY)) { countdown.pressedButton = countdown.settingsButton; }
                } else if (pointer.phase == 2) {
                    if (countdown.pressedButton != null) {
                        if (countdown.pressedButton.containsLoose(pointer.x, pointer.y)) { countdown.pressedButton.press(); }
                        else { countdown.pressedButton.release(); }
                    }
                } else if (pointer.phase == 3 && countdown.pressedButton != null) {
                    if (countdown.pressedButton.containsLoose(pointer.lastX, pointer.lastY)) {
                        if (countdown.pressedButton == countdown.settingsButton) {
                            // The settings button only asks Tiles for state 1. The vibration and
                            // click run for any captured button released inside itself.
                            Tiles.setNextState(1);
                        }
						MainActivity.vibrate(50);
                        MainActivity.playClickSound();
                    }
                    // Release and clearing happen whether or not the up point was inside, so
                    // dragging off cancels the tap and leaves no button captured for the next
                    // down.
                    countdown.pressedButton.release();
                    countdown.pressedButton = null;
                }
                // Screen 5 holds the one-player, two-player, online and exit buttons, plus either
                // the sign-in button or the achievements and leaderboards buttons, depending on
                // scopes.
                if (Renderer.screen == 5) {
                    Overlays menu = screenRenderer.overlays;
                    if (pointer.phase == 1) {
                        menu.pressed = null;
                        if (menu.onePlayerButton.containsLoose(pointer.lastX, pointer.lastY)) { menu.pressed = menu.onePlayerButton; }
                        else if (menu.twoPlayersButton.containsLoose(pointer.lastX, pointer.lastY)) { menu.pressed = menu.twoPlayersButton; }
                        else if (menu.onlineButton.containsLoose(pointer.lastX, pointer.lastY)) { menu.pressed = menu.onlineButton; }
                        else if (menu.exitButton.containsLoose(pointer.lastX, pointer.lastY)) { menu.pressed = menu.exitButton; }
						// Achievements and leaderboards can be captured only with Google scopes,
						// and sign-in only without them.
						if (GameSettings.hasGoogleScopes()) {
                            if (menu.achievementsButton.containsLoose(pointer.lastX, pointer.lastY)) { menu.pressed = menu.achievementsButton; }
                            else if (menu.leaderboardsButton.containsLoose(pointer.lastX, pointer.lastY)) { menu.pressed = menu.leaderboardsButton; }
                        } else {
                            if (menu.signInButton.containsLoose(pointer.lastX, pointer.lastY)) { menu.pressed = menu.signInButton; }
                        }
                        // Unlike the settings button, the player menus and the lobby, this screen
                        // lights the captured button on the down frame instead of waiting for
                        // phase 2.
                        if (menu.pressed != null) {
                            menu.pressed.press();
                        }
                    } else if (pointer.phase == 2) {
                        if (menu.pressed != null) {
							if (menu.pressed.containsLoose(pointer.x, pointer.y)) { menu.pressed.press(); }
                            else { menu.pressed.release(); }
                        }
                    } else if (pointer.phase == 3) {
                        if (menu.pressed != null) {
                            if (menu.pressed.containsLoose(pointer.lastX, pointer.lastY)) {
                                // With Google scopes, Online takes the display name from the auth
                                // result (null when there is none) and opens the lobby database.
                                // Without scopes, it moves tiles to state 6.
                                if (menu.pressed == menu.onlineButton) {
                                    if (GameSettings.hasGoogleScopes()) {
                                        AccountResult result = GameSettings.auth.result;
                                        // The auth result is cast to AccountPayload and its
                                        // data.name becomes the lobby display name. A null name
                                        // later keeps the lobby's create button from being
                                        // captured, as the check in the back-and-create block
                                        // shows.
                                        OnlineGame.displayName = (result != null) ? ((AccountPayload) result).data.name : null;
                                        menu.lobby.initDatabase();
                                    } else {
                                        Tiles.setNextState(6);
                                    }
                                }
                                else if (menu.pressed == menu.onePlayerButton) { Renderer.screen = 4; }
                                else if (menu.pressed == menu.twoPlayersButton) { Renderer.screen = 3; }
                                else if (menu.pressed == menu.exitButton) { Tiles.setNextState(4); }
                                else if (menu.pressed == menu.signInButton) { GameSettings.startSignIn(null); }
                                else if (menu.pressed == menu.achievementsButton) {
                                    // Achievements and leaderboards need the last signed-in
                                    // account. With none, the tap still vibrates and clicks but
                                    // opens nothing. On success the returned intent goes to
                                    // IntentLauncher, with 3 for achievements and 2 for
                                    // leaderboards.
                                    GoogleSignInAccount googleAccount = ParcelWriter.getLastSignedInAccount(GameSettings.activity);
                                    if (googleAccount != null) {
										new zzn(GameSettings.activity, AccountOptions.forAccount(googleAccount))
                                                .getAchievementsIntent().addOnSuccessListener(new IntentLauncher(3));
                                    }
                                }
                                else if (menu.pressed == menu.leaderboardsButton) {
                                    GoogleSignInAccount googleAccount = ParcelWriter.getLastSignedInAccount(GameSettings.activity);
                                    if (googleAccount != null) {
                                        new zzbt(GameSettings.activity, AccountOptions.forAccount(googleAccount))
                                                .getAllLeaderboardsIntent().addOnSuccessListener(new IntentLauncher(2));
                                    }
                                }
                                MainActivity.vibrate(50);
                                MainActivity.playClickSound();
                            }
                            menu.pressed.release();
                            menu.pressed = null;
                        }
                    }
                } else if (Renderer.screen == 1) {
                    // The game screen receives the whole pointer and reads its phase itself. The
                    // settings button above has already seen the same pointer this frame.
                    screenRenderer.game.handleTouch(Renderer.pending.get(0));
                } else if (Renderer.screen == 4) {
                    OnePlayerMenu onePlayer = screenRenderer.onePlayerMenu;
                    if (pointer.phase == 1) {
                        // At most one of the eight buttons is captured, and the first match in the
                        // listed order wins. Where hit areas overlap, back is preferred, then
                        // play, then the arrows from top to bottom.
                        onePlayer.selection = null;
                        if (onePlayer.backButton.containsLoose(pointer.lastX, pointer.lastY)) { onePlayer.selection = onePlayer.backButton; }
                        else if (onePlayer.playButton.containsLoose(pointer.lastX, pointer.lastY)) { onePlayer.selection = onePlayer.playButton; }
                        else if (onePlayer.leftUpperButton.containsLoose(pointer.lastX, pointer.lastY)) { onePlayer.selection = onePlayer.leftUpperButton; }
                        else if (onePlayer.rightUpperButton.containsLoose(pointer.lastX, pointer.lastY)) { onePlayer.selection = onePlayer.rightUpperButton; }
                        else if (onePlayer.leftLowerButton.containsLoose(pointer.lastX, pointer.lastY)) { onePlayer.selection = onePlayer.leftLowerButton; }
                        else if (onePlayer.rightLowerButton.containsLoose(pointer.lastX, pointer.lastY)) { onePlayer.selection = onePlayer.rightLowerButton; }
                        else if (onePlayer.leftBottomButton.containsLoose(pointer.lastX, pointer.lastY)) { onePlayer.selection = onePlayer.leftBottomButton; }
                        else if (onePlayer.rightBottomButton.containsLoose(pointer.lastX, pointer.lastY)) { onePlayer.selection = onePlayer.rightBottomButton; }
                    } else if (pointer.phase == 2) {
                        if (onePlayer.selection != null) {
                            if (onePlayer.selection.containsLoose(pointer.x, pointer.y)) { onePlayer.selection.press(); }
                            else { onePlayer.selection.release(); }
                        }
                    } else if (pointer.phase == 3) {
                        if (onePlayer.selection != null) {
                            if (onePlayer.selection.containsLoose(pointer.lastX, pointer.lastY)) {
                                if (onePlayer.selection == onePlayer.backButton) {
                                    Renderer.screen = 5;
                                    Layout.showNext();
                                } else if (onePlayer.selection == onePlayer.playButton) {
                                    // Play starts a game in mode 1 with the chosen size, win
                                    // length and difficulty, and switches to screen 1. It posts
                                    // UiTask(2) to the UI thread, because this method runs on the
                                    // GL thread.
                                    onePlayer.game.start(1, onePlayer.boardSize, onePlayer.winLength, onePlayer.difficultyLevel);
                                    Renderer.screen = 1;
                                    Layout.activity.runOnUiThread(new UiTask(2));
                                } else if (onePlayer.selection == onePlayer.leftUpperButton) {
                                    // The arrows call changeBoardSize and adjustWinLength with
                                    // false for the left side and true for the right side.
                                    onePlayer.changeBoardSize(false);
                                } else if (onePlayer.selection == onePlayer.rightUpperButton) {
                                    onePlayer.changeBoardSize(true);
                                } else if (onePlayer.selection == onePlayer.leftLowerButton) {
                                    onePlayer.adjustWinLength(false);
                                } else if (onePlayer.selection == onePlayer.rightLowerButton) {
                                    onePlayer.adjustWinLength(true);
                                } else if (onePlayer.selection == onePlayer.leftBottomButton) {
                                    // Difficulty cycles through 1..3
                                    onePlayer.difficultyLevel--;
                                    // The decrement wraps at the bottom: level 1 becomes 0, fails
                                    // the lower check and is set to 3, while levels 2 and 3 step
                                    // down to 1 and 2. The else branch runs only if the level was
                                    // above 4 before the decrement.
                                    if (onePlayer.difficultyLevel <= 3) {
                                        if (onePlayer.difficultyLevel < 1) {
                                            onePlayer.difficultyLevel = 3;
                                        }
                                    } else {
                                        onePlayer.difficultyLevel = 1;
                                    }
                                    onePlayer.updateBoard();
                                } else if (onePlayer.selection == onePlayer.rightBottomButton) {
									onePlayer.difficultyLevel++;
                                    // The increment wraps at the top: level 3 becomes 4 and falls
                                    // to the else branch, which sets 1. updateBoard is called
                                    // after either difficulty arrow.
                                    if (onePlayer.difficultyLevel <= 3) {
                                        if (onePlayer.difficultyLevel < 1) {
                                            onePlayer.difficultyLevel = 3;
                                        }
                                    } else {
                                        onePlayer.difficultyLevel = 1;
                                    }
                                    onePlayer.updateBoard();
                                }
								MainActivity.vibrate(50);
                                MainActivity.playClickSound();
                            }
                            onePlayer.selection.release();
                            onePlayer.selection = null;
                        }
                    }
                } else if (Renderer.screen == 3) {
                    // Screen 3 repeats the screen 4 pattern without the difficulty arrows. Play
                    // here passes mode 3 and a fixed difficulty of 1.
                    TwoPlayerMenu twoPlayer = screenRenderer.twoPlayerMenu;
                    if (pointer.phase == 1) {
                        twoPlayer.selection = null;
                        if (twoPlayer.backButton.containsLoose(pointer.lastX, pointer.lastY)) { twoPlayer.selection = twoPlayer.backButton; }
                        else if (twoPlayer.playButton.containsLoose(pointer.lastX, pointer.lastY)) { twoPlayer.selection = twoPlayer.playButton; }
                        else if (twoPlayer.leftUpperButton.containsLoose(pointer.lastX, pointer.lastY)) { twoPlayer.selection = twoPlayer.leftUpperButton; }
                        else if (twoPlayer.rightUpperButton.containsLoose(pointer.lastX, pointer.lastY)) { twoPlayer.selection = twoPlayer.rightUpperButton; }
                        else if (twoPlayer.leftLowerButton.containsLoose(pointer.lastX, pointer.lastY)) { twoPlayer.selection = twoPlayer.leftLowerButton; }
                        else if (twoPlayer.rightLowerButton.containsLoose(pointer.lastX, pointer.lastY)) { twoPlayer.selection = twoPlayer.rightLowerButton; }
                    } else if (pointer.phase == 2) {
                        if (twoPlayer.selection != null) {
                            if (twoPlayer.selection.containsLoose(pointer.x, pointer.y)) { twoPlayer.selection.press(); }
                            else { twoPlayer.selection.release(); }
                        }
                    } else if (pointer.phase == 3) {
                        if (twoPlayer.selection != null) {
                            if (twoPlayer.selection.containsLoose(pointer.lastX, pointer.lastY)) {
                                if (twoPlayer.selection == twoPlayer.backButton) {
                                    Renderer.screen = 5;
                                    Layout.showNext();
                                } else if (twoPlayer.selection == twoPlayer.playButton) {
                                    twoPlayer.game.start(3, twoPlayer.boardSize, twoPlayer.winLength, 1);
                                    Renderer.screen = 1;
                                    Layout.activity.runOnUiThread(new UiTask(2));
                                } else if (twoPlayer.selection == twoPlayer.leftUpperButton) {
                                    twoPlayer.changeBoardSize(false);
                                } else if (twoPlayer.selection == twoPlayer.rightUpperButton) {
                                    twoPlayer.changeBoardSize(true);
                                } else if (twoPlayer.selection == twoPlayer.leftLowerButton) {
                                    twoPlayer.adjustWinLength(false);
                                } else if (twoPlayer.selection == twoPlayer.rightLowerButton) {
                                    twoPlayer.adjustWinLength(true);
                                }
								MainActivity.vibrate(50);
                                MainActivity.playClickSound();
                            }
                            twoPlayer.selection.release();
                            twoPlayer.selection = null;
                        }
                    }
                } else if (Renderer.screen == 2) {
                    LobbyScreen lobbyScreen = screenRenderer.lobbyScreen;
					LobbyState lobby = lobbyScreen.lobbyState;
                    // Game list: select, scroll or join a listed game
                    if (pointer.phase == 1) {
                        lobby.selectedGame = null;
                        // Only a down inside the band -0.7 < y < 0.8 can select a slot or start a
                        // scroll. This is the same band where the camera shader writes colour. A
                        // down outside it leaves selectedGame null and scrolling false, as the
                        // previous up left it.
                        if (pointer.lastY > -0.7F && pointer.lastY < 0.8F) {
                            lobby.scrolling = false;
                            lobby.dragAnchorY = pointer.lastY;
                            Iterator iterator = lobby.games.iterator();
                            while (iterator.hasNext()) {
                                LobbySlot slot = (LobbySlot) iterator.next();
								// pointer.y plus offsetY turns the screen y into list coordinates,
								// the same sum the drag and up checks use. The first slot that
								// contains it wins and is redrawn in mode 2.
								if (slot.containsY(pointer.y + lobby.offsetY)) {
                                    lobby.selectedGame = slot;
                                    slot.layout.setMode(2);
                                    slot.lowerSlot.draw(slot.layout);
                                    break;
                                }
                            }
                        }
                    } else if (pointer.phase == 2) {
                        if (lobby.selectedGame != null) {
                            // Dragging out of the selected slot turns the touch into a scroll. The
                            // slot goes back to mode 1, and the anchor restarts at the current y
                            // so the list does not jump.
                            if (!lobby.selectedGame.containsY(pointer.y + lobby.offsetY)) {
                                lobby.selectedGame.layout.setMode(1);
                                lobby.selectedGame.lowerSlot.draw(lobby.selectedGame.layout);
                                lobby.selectedGame = null;
                                lobby.scrolling = true;
								lobby.dragAnchorY = pointer.y;
                            }
                        } else if (lobby.scrolling) {
                            // Each held frame moves offsetY by the finger's travel since the
                            // previous frame. Example: anchor 0.30, finger now at 0.40 and offset
                            // 0 give offsetY -0.10, and the anchor becomes 0.40. The clamp later
                            // in this frame then limits the result.
                            lobby.offsetY = lobby.dragAnchorY - pointer.y + lobby.offsetY;
                            lobby.dragAnchorY = pointer.y;
                        }
                    } else if (pointer.phase == 3) {
                        // A join needs the up to land on the same slot that took the down. A slot
                        // whose userId matches this user's only gets its highlight reset and the
                        // click.
                        if (lobby.selectedGame != null && lobby.selectedGame.containsY(pointer.y + lobby.offsetY)) {
                            if (!lobby.selectedGame.userId.equals(OnlineGame.userId)) {
                                OnlineGame.defaultBoardSize = lobby.selectedGame.boardSize;
                                OnlineGame.defaultWinLength = lobby.selectedGame.winLength;
                                // The joiner takes the mark the creator does not hold.
                                OnlineGame.playsX = !lobby.selectedGame.creatorHoldsX;
                                OnlineGame.gameId = lobby.selectedGame.gameId;
								// playsX decides the keys. True gives this player "x" and the
								// opponent "o"; false gives the reverse.
								OnlineGame.playerKey = (OnlineGame.playsX) ? "x" : "o";
                                OnlineGame.opponentKey = (OnlineGame.playsX) ? "o" : "x";
                                OnlineGame.clearPlayers();
                                // These flags block all touch routing through the connecting check
                                // above, and they restart the timer that turns animating on after
                                // 10 s in the update below.
                                StatusOverlay.visible = true;
                                StatusOverlay.connecting = true;
                                StatusOverlay.animating = false;
                                StatusOverlay.elapsed = 0.0;
								// This frame only registers roomCheckListener on the room's child,
								// and the rest of the join is left to that listener.
								OnlineGame.roomsRef.child(OnlineGame.gameId).addListener(OnlineGame.roomCheckListener);
                            }
                            lobby.selectedGame.layout.setMode(1);
                            lobby.selectedGame.lowerSlot.draw(lobby.selectedGame.layout);
                            MainActivity.vibrate(50);
                            MainActivity.playClickSound();
                        }
                        lobby.selectedGame = null;
                        lobby.scrolling = false;
                    }
                    // Back and create buttons
                    if (pointer.phase == 1) {
                        lobbyScreen.pressedButton = null;
                        if (lobbyScreen.backButton.containsLoose(pointer.lastX, pointer.lastY)) { lobbyScreen.pressedButton = lobbyScreen.backButton; }
						else if (OnlineGame.lobbyLoaded && OnlineGame.displayName != null && lobbyScreen.createButton.containsLoose(pointer.lastX, pointer.lastY)) { lobbyScreen.pressedButton = lobbyScreen.createButton; }
                    } else if (pointer.phase == 2) {
                        if (lobbyScreen.pressedButton != null) {
                            if (lobbyScreen.pressedButton.containsLoose(pointer.x, pointer.y)) { lobbyScreen.pressedButton.press(); }
                            else { lobbyScreen.pressedButton.release(); }
                        }
                    } else if (pointer.phase == 3) {
                        if (lobbyScreen.pressedButton != null) {
                            if (lobbyScreen.pressedButton.containsLoose(pointer.lastX, pointer.lastY)) {
                                if (lobbyScreen.pressedButton == lobbyScreen.backButton) {
                                    // Back leaves the online game before it returns to screen 5
                                    // and calls Layout.showNext.
                                    OnlineGame.leaveGame();
							        Renderer.screen = 5;
                                    Layout.showNext();
                                } else if (lobbyScreen.pressedButton == lobbyScreen.createButton) {
                                    // Create only asks Tiles for state 5, and nothing in the lobby
                                    // changes here.
                                    Tiles.setNextState(5);
                                }
								MainActivity.vibrate(50);
                                MainActivity.playClickSound();
                            }
                            lobbyScreen.pressedButton.release();
                            lobbyScreen.pressedButton = null;
                        }
                    }
                }
            }
            // Drop events that were not replaced meanwhile: 2 = held, 4 = released
            for (PointerState p : TouchGLView.pointers) {
                // The head event is removed only if the queue length still matches the snapshot.
                // If an event arrived during the frame, the head stays queued and phase keeps
                // the value set above.
                if (p.events.size() > 0 && p.eventCount == p.events.size()) {
                    // The head event's direction decides the follow-up phase. Example: a queue
                    // holding one down gives handlers phase 1, then 2 after removal. If an up
                    // arrives mid-frame, the length is 2 against a snapshot of 1, so nothing is
                    // removed and the next frame starts from the same down again.
                    p.phase = (!p.events.getFirst().down) ? 4 : 2;
                    p.events.removeFirst();
                }
            }

            // The connecting overlay's timers advance with the capped dt even though touch is
            // blocked while it runs.
            if (StatusOverlay.connecting) {
                StatusOverlay hud = screenRenderer.hud;
                StatusOverlay.elapsed += dt;
				// After more than 10 s of connecting, animating turns on. In this method only the
				// start of a new join sets it back to false.
				if (StatusOverlay.elapsed > 10.0 && !StatusOverlay.animating) { StatusOverlay.animating = true; }
                hud.phase += dt;
                // The dots cycle every 1.5 s: '.' up to 0.5 s, '..' up to 1.0 s and '...' up to
                // 1.5 s, then phase resets to 0. Example: phase 0.7 shows '..', and phase 1.49
                // plus 0.033 reaches the reset and shows '.'.
                if (hud.phase >= 1.5) {
                    hud.phase = 0.0;
                    hud.dotsLabel.setText(".");
                } else if (hud.phase > 1.0) {
                    hud.dotsLabel.setText("...");
                } else if (hud.phase > 0.5) {
                    hud.dotsLabel.setText("..");
                } else {
                    hud.dotsLabel.setText(".");
                }
            }

            if (Tiles.active) {
                Tiles tiles = screenRenderer.tiles;
                DialogFrame dialog = Tiles.currentDialog;
                // A pressed dialog grows lineWidth by 5 per second and stops at 1.0, which clears
                // pressed. Starting from 0, that takes 0.2 s, or seven frames at the 33 ms cap.
                if (dialog.pressed) {
                    dialog.lineWidth += 5.0 * dt;
                    if (dialog.lineWidth > 1.0) {
                        dialog.lineWidth = 1.0F;
                        dialog.pressed = false;
                    }
                }
				DialogFrame connecting = Tiles.connectingDialog;
                if (dialog == connecting) {
                    // The connecting dialog's second label is cast to TextLayout and holds the
                    // animated dots.
                    TextLayout dotsLabel = (TextLayout) connecting.labels.get(1);
                    tiles.elapsed += dt;
                    // This is the same 1.5 s dot cycle as the status overlay, driven by
                    // tiles.elapsed, which advances only while the connecting dialog is the
                    // current one.
                    if (tiles.elapsed >= 1.5) {
                        tiles.elapsed = 0.0;
                        dotsLabel.setText(".");
                    } else if (tiles.elapsed > 1.0) {
                        dotsLabel.setText("...");
                    } else if (tiles.elapsed > 0.5) {
                        dotsLabel.setText("..");
                    } else {
						dotsLabel.setText(".");
                    }
                } else if (dialog == Tiles.signInDialog) {
					// The sign-in dialog relabels its first line on every frame from the current
					// scopes, so the text changes as soon as the scopes do, without a separate
					// trigger.
					TextLayout signInLabel = ((Animation) Tiles.currentDialog.lines.get(0)).label;
                    if (GameSettings.hasGoogleScopes()) {
                        signInLabel.setText("Sign Out");
                    } else {
						signInLabel.setText("Sign In");
                    }
                }
            }

            if (Renderer.screen == 1) {
                // Only screens 1 and 2 get per-frame updates here. The menu screens change only
                // through touch.
                screenRenderer.game.update(dt);
            } else if (Renderer.screen == 2) {
                LobbyScreen lobbyScreen = screenRenderer.lobbyScreen;
                if (lobbyScreen.connecting) {
                    // The queue is joined once, on the first frame that has both sign-in state 1
                    // and a user id. Clearing connecting stops later frames from joining again.
                    if (GameSettings.signInState == 1 && OnlineGame.userId != null) {
						OnlineGame.joinQueue();
                        lobbyScreen.connecting = false;
                    }
                }
                LobbyState lobby = lobbyScreen.lobbyState;
                // Clamp the list scroll once it is longer than the visible area
				if (lobby.games.size() >= 7 && lobby.offsetY <= 0.0F) {
                    // The lower bound allows 0.25 of scroll per entry beyond the first six.
                    // Example: 10 games give 1.5 - 2.5 = -1.0, so offsetY stays within [-1.0, 0].
                    // A positive offset, or a list shorter than 7, snaps back to 0.
                    float lowerBound = 1.5F - 0.25F * lobby.games.size();
                    if (lobby.offsetY < lowerBound) {
                        lobby.offsetY = lowerBound;
                    }
                } else {
					lobby.offsetY = 0.0F;
                }

                if (lobby.games.size() == 0 && !OnlineGame.lobbyLoaded) {
                    lobby.elapsedTime += dt;
                    // The same dot cycle again, but it runs only while the list is empty and the
                    // lobby has not loaded. Otherwise the counter keeps its value.
                    if (lobby.elapsedTime >= 1.5) {
                        lobby.elapsedTime = 0.0;
                        lobby.dotsLabel.setText(".");
                    } else if (lobby.elapsedTime > 1.0) {
                        lobby.dotsLabel.setText("...");
                    } else if (lobby.elapsedTime > 0.5) {
                        lobby.dotsLabel.setText("..");
                    } else {
						lobby.dotsLabel.setText(".");
                    }
                }
				// startGameSession runs on every lobby frame after the list updates, with the game
				// screen's state as its argument.
				OnlineGame.startGameSession(screenRenderer.game);
            }

            CountdownScreen countdown = screenRenderer.countdownScreen;
            TimerButton settingsButton = countdown.settingsButton;
			// The settings button spins by speed degrees per second on every screen and wraps once
			// past 360. Example: angle 359, speed 90 and dt 0.033 give 361.97, which is stored as
			// 1.97.
			double angle = settingsButton.angle + settingsButton.speed * dt;
            settingsButton.angle = angle;
            if (angle > 360.0) {
                settingsButton.angle = angle - 360.0;
            }
			settingsButton.animation.setPose(settingsButton.x, settingsButton.y, settingsButton.radius, settingsButton.radius, settingsButton.angle);
            countdown.elapsedTime += dt;
            // Subtracting 120 keeps the overshoot, so the wave has no jump. Because dt is at most
            // 0.033, the time stays between 0 and just over 120.
            if (countdown.elapsedTime > 120.0) {
                countdown.elapsedTime -= 120.0;
            }
            // Triangle wave over a 120 s cycle: rises for 60 s, then falls
            float wave = (countdown.elapsedTime < 60.0) ?
				2.0F / 120.0F * (float) countdown.elapsedTime + -0.5F :
                0.5F - 2.0F / 120.0F * (float) (countdown.elapsedTime - 60.0);
            // wave runs from -0.5 to 0.5, so z runs from 0.25 to 0.75 and tbb from -0.75 to -0.25,
            // while cbb is 1 - z and tokenBB equals z. Example: at 30 s wave is 0, z 0.5, tbb -0.5
            // and cbb 0.5. At 60 s wave is 0.5, z 0.75, tbb -0.25 and cbb 0.25.
            float z = (wave + 1.0F) / 2.0F;
            float tbb = (wave + -1.0F) / 2.0F;
            float cbb = 1.0F - z;
            // Both bars get aspectRatio as their third argument, which is the half-width of the
            // orthographic view, and the overlay panel is posed at 180 degrees.
            countdown.bottomBar.setPose(0.0F, z, aspectRatio, cbb, 0.0);
            float tokenBB = 1.0F - cbb;
            countdown.overlayPanel.setPose(0.0F, tbb, aspectRatio, tokenBB, 180.0);
			// Drawing comes last, after every change above, so the frame shows this frame's touch
			// results and animation steps.
			screenRenderer.drawFrame();
        }
    }

    /**
     * Called after onSurfaceCreated and on every resize. Every program must already exist here,
     * because this method writes into each of them.
     */
    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        // Example: 1080 by 1920 pixels gives aspectRatio 0.5625, so the view spans x from -0.5625
        // to 0.5625 and y from -1 to 1.
        aspectRatio = (float) width / (float) height;
        TouchGLView.surfaceWidth = width;
        TouchGLView.surfaceHeight = height;

		GLES20.glViewport(0, 0, width, height);
		float[] matrix = this.viewProjectionMatrix;
        // The near and far planes of -1 and 1 keep the z of 0 that the scaled shaders write inside
        // the clip range.
        Matrix.orthoM(matrix, 0, -aspectRatio, aspectRatio, -1.0F, 1.0F, -1.0F, 1.0F);
        textureProgram.setMatrix(matrix);
        colorProgram.setMatrix(matrix);
        texturedColorProgram.setMatrix(matrix);
        scaledTextureProgram.setMatrix(matrix);
        cameraProgram.setMatrix(matrix);
        // cameraProgram gets its colour from ContextUtils.highlightColor on every change. The
        // tint, overlay and gradient programs get theirs from GameSettings only in the else branch
        // below.
        cameraProgram.setColor(ContextUtils.highlightColor);
        scaledColorProgram.setMatrix(matrix);
        gradientProgram.setMatrix(matrix);
        fixedGradientProgram.setMatrix(matrix);
        tintProgram.setMatrix(matrix);
        tintProgramAlt.setMatrix(matrix);
		overlayProgram.setMatrix(matrix);
		scaledTintProgram.setMatrix(matrix);
		scaledTintProgramAlt.setMatrix(matrix);
        scaledOverlayProgram.setMatrix(matrix);
        // The screen renderer is created once and kept across surface changes. dirty is set on
        // every change, so frames run again after onSurfaceCreated cleared it.
        if (this.screenRenderer == null) {
            // On the first change the colour block below is skipped, so the tint, overlay and
            // gradient programs do not get their colours from this method then.
            this.screenRenderer = new Renderer();
        } else {
            // onSurfaceCreated rebuilt the programs, so the colours that GameSettings chose go
            // to the new ones.
            tintProgram.setColor(GameSettings.xStyle);
            scaledTintProgram.setColor(GameSettings.xStyle);
            tintProgramAlt.setColor(GameSettings.oStyle);
            scaledTintProgramAlt.setColor(GameSettings.oStyle);
            overlayProgram.setColor(GameSettings.boardStyle);
            scaledOverlayProgram.setColor(GameSettings.boardStyle);
            // Both gradient programs receive the colours that ContextUtils.toGradient derives from
            // the current theme, and the theme itself.
            fixedGradientProgram.setGradient(ContextUtils.toGradient(GameSettings.currentTheme), GameSettings.currentTheme);
            gradientProgram.setGradient(ContextUtils.toGradient(GameSettings.currentTheme), GameSettings.currentTheme);
        }
        // Setting dirty last means no frame runs logic until the matrices, colours and screen
        // renderer are in place.
        Renderer.dirty = true;
    }

    /**
     * Called whenever a GL context is created, including after a lost one. Programs, drawer,
     * textures, font and frame timer are all rebuilt, because GL objects from an earlier context
     * no longer exist.
     */
    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Clearing dirty first keeps onDrawFrame from using these new programs before
		// onSurfaceChanged has given them a matrix.
		Renderer.dirty = false;
        // Plain textured quad: the fragment colour is the texture sample unchanged.
        textureProgram = new ColorKey(
            "uniform mat4 uVPMatrix;" +
            "attribute vec4 vPosition;" +
            "attribute vec2 vTexCoords;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "  TexCoords = vTexCoords;" +
            "  gl_Position = uVPMatrix * vPosition;" +
            "}",
            "precision mediump float;" +
            "uniform sampler2D vSample;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "vec4 FragColor = texture2D(vSample,TexCoords);" +
            "   gl_FragColor = FragColor;" +
            "}");
        // Flat colour: uColor fills every fragment of the quad.
        colorProgram = new ColorKey(
            "uniform mat4 uVPMatrix;" +
            "attribute vec4 vPosition;" +
            "attribute vec2 vTexCoords;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "  TexCoords = vTexCoords;" +
            "  gl_Position = uVPMatrix * vPosition;" +
            "}",
            "precision mediump float;" +
            "uniform vec4 uColor;" +
            "void main() {" +
            "   gl_FragColor = uColor;" +
            "}");
        // Alpha mask: only the texture's alpha (.w) is used, and it scales all four components of
        // uColor. Example: alpha 0.5 and uColor (1,0,0,1) give (0.5,0,0,0.5), the premultiplied
        // form the blend function expects.
        texturedColorProgram = new ColorKey(
            "uniform mat4 uVPMatrix;" +
            "attribute vec4 vPosition;" +
            "attribute vec2 vTexCoords;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "  TexCoords = vTexCoords;" +
            "  gl_Position = uVPMatrix * vPosition;" +
            "}",
            "precision mediump float;" +
            "uniform sampler2D vSample;" +
            "uniform vec4 uColor;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "   gl_FragColor = texture2D(vSample,TexCoords).w*uColor;" +
            "}");
        // Scaled variant: x and y are multiplied by uScale before projection, and z and w are
        // forced to 0 and 1.
        scaledTextureProgram = new ColorKey(
            "uniform mat4 uVPMatrix;" +
            "uniform float uScale;" +
            "attribute vec4 vPosition;" +
            "attribute vec2 vTexCoords;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "  TexCoords = vTexCoords;" +
            "  vec4 pos = vec4(vPosition.x*uScale,vPosition.y*uScale,0,1);" +
            "  gl_Position = uVPMatrix * pos;" +
            "}",
            "precision mediump float;" +
            "uniform sampler2D vSample;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "vec4 FragColor = texture2D(vSample,TexCoords);" +
            "   gl_FragColor = FragColor;" +
            "}");
        // Camera variant: vertices shift by minus uCam, and colour is written only where the
        // shifted y lies between -0.7 and 0.8, the same band the lobby list hit-test accepts.
        cameraProgram = new ColorKey(
            "uniform mat4 uVPMatrix;" +
            "uniform vec2 uCam;" +
            "attribute vec4 vPosition;" +
            "attribute vec2 vTexCoords;" +
            "varying vec2 TexCoords;" +
			"varying vec4 FragPos;" +
            "void main() {" +
            "  TexCoords = vTexCoords;" +
            "  FragPos = vec4(vPosition.x-uCam.x,vPosition.y-uCam.y,0,1);" +
            "  gl_Position = uVPMatrix * FragPos;" +
            "}",
            "precision mediump float;" +
            "uniform sampler2D vSample;" +
            "uniform vec4 uColor;" +
            "varying vec2 TexCoords;" +
            "varying vec4 FragPos;" +
            "void main() {" +
            "   if(FragPos.y<0.8&&FragPos.y>-0.7)" +
            "   gl_FragColor = texture2D(vSample,TexCoords).w*uColor;" +
            "}");
        // Scaled alpha mask: the texturedColorProgram fragment step with the uScale vertex step.
        scaledColorProgram = new ColorKey(
            "uniform mat4 uVPMatrix;" +
            "uniform float uScale;" +
            "attribute vec4 vPosition;" +
            "attribute vec2 vTexCoords;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "  TexCoords = vTexCoords;" +
            "  vec4 pos = vec4(vPosition.x*uScale,vPosition.y*uScale,0,1);" +
            "  gl_Position = uVPMatrix * pos;" +
            "}",
            "precision mediump float;" +
            "uniform sampler2D vSample;" +
            "uniform vec4 uColor;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "   gl_FragColor = texture2D(vSample,TexCoords).w*uColor;" +
            "}");
        // Vertical gradient under an alpha mask: the colour blends linearly from uColor1 at
        // TexCoords.y 0 to uColor2 at 1. Example: at y 0.25 it is 0.75*uColor1 + 0.25*uColor2,
        // then scaled by the texture alpha.
        gradientProgram = new ColorKey(
            "uniform mat4 uVPMatrix;" +
            "uniform float uScale;" +
            "attribute vec4 vPosition;" +
            "attribute vec2 vTexCoords;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "  TexCoords = vTexCoords;" +
            "  vec4 pos = vec4(vPosition.x*uScale,vPosition.y*uScale,0,1);" +
            "  gl_Position = uVPMatrix * pos;" +
            "}",
            "precision mediump float;" +
            "uniform sampler2D vSample;" +
            "uniform vec4 uColor1;" +
            "uniform vec4 uColor2;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "   vec4 color = uColor1*(1.0-TexCoords.y)+uColor2*TexCoords.y;" +
            "   gl_FragColor = texture2D(vSample,TexCoords).w*color;" +
            "}");
        // The same gradient fragment step without the uScale vertex step.
        fixedGradientProgram = new ColorKey(
            "uniform mat4 uVPMatrix;" +
            "attribute vec4 vPosition;" +
            "attribute vec2 vTexCoords;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "  TexCoords = vTexCoords;" +
            "  gl_Position = uVPMatrix * vPosition;" +
            "}",
            "precision mediump float;" +
            "uniform sampler2D vSample;" +
            "uniform vec4 uColor1;" +
            "uniform vec4 uColor2;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "   vec4 color = uColor1*(1.0-TexCoords.y)+uColor2*TexCoords.y;" +
            "   gl_FragColor = texture2D(vSample,TexCoords).w*color;" +
            "}");
        // tintProgram and tintProgramAlt share one source and differ only by colour:
        // onSurfaceChanged gives them the x style and the o style.
        tintProgram = new ColorKey(
            "uniform mat4 uVPMatrix;" +
            "attribute vec4 vPosition;" +
            "attribute vec2 vTexCoords;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "  TexCoords = vTexCoords;" +
            "  gl_Position = uVPMatrix * vPosition;" +
            "}",
            "precision mediump float;" +
            "uniform sampler2D vSample;" +
            "uniform vec4 uColor;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "   gl_FragColor = texture2D(vSample,TexCoords).w*uColor;" +
            "}");
        tintProgramAlt = new ColorKey(
            "uniform mat4 uVPMatrix;" +
            "attribute vec4 vPosition;" +
            "attribute vec2 vTexCoords;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "  TexCoords = vTexCoords;" +
            "  gl_Position = uVPMatrix * vPosition;" +
            "}",
            "precision mediump float;" +
            "uniform sampler2D vSample;" +
            "uniform vec4 uColor;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "   gl_FragColor = texture2D(vSample,TexCoords).w*uColor;" +
            "}");
		// The alpha-mask source again, which onSurfaceChanged colours with the board style.
		overlayProgram = new ColorKey(
            "uniform mat4 uVPMatrix;" +
            "attribute vec4 vPosition;" +
            "attribute vec2 vTexCoords;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "  TexCoords = vTexCoords;" +
            "  gl_Position = uVPMatrix * vPosition;" +
            "}",
            "precision mediump float;" +
            "uniform sampler2D vSample;" +
            "uniform vec4 uColor;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "   gl_FragColor = texture2D(vSample,TexCoords).w*uColor;" +
            "}");
        // Scaled copies of the tint pair, coloured with the x and o styles in the same way.
        scaledTintProgram = new ColorKey(
            "uniform mat4 uVPMatrix;" +
            "uniform float uScale;" +
            "attribute vec4 vPosition;" +
            "attribute vec2 vTexCoords;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "  TexCoords = vTexCoords;" +
            "  vec4 pos = vec4(vPosition.x*uScale,vPosition.y*uScale,0,1);" +
            "  gl_Position = uVPMatrix * pos;" +
            "}",
            "precision mediump float;" +
            "uniform sampler2D vSample;" +
            "uniform vec4 uColor;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "   gl_FragColor = texture2D(vSample,TexCoords).w*uColor;" +
            "}");
        scaledTintProgramAlt = new ColorKey(
            "uniform mat4 uVPMatrix;" +
            "uniform float uScale;" +
            "attribute vec4 vPosition;" +
            "attribute vec2 vTexCoords;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "  TexCoords = vTexCoords;" +
            "  vec4 pos = vec4(vPosition.x*uScale,vPosition.y*uScale,0,1);" +
            "  gl_Position = uVPMatrix * pos;" +
            "}",
            "precision mediump float;" +
            "uniform sampler2D vSample;" +
            "uniform vec4 uColor;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
			"   gl_FragColor = texture2D(vSample,TexCoords).w*uColor;" +
            "}");
        // Scaled overlay, coloured with the board style like overlayProgram.
        scaledOverlayProgram = new ColorKey(
            "uniform mat4 uVPMatrix;" +
            "uniform float uScale;" +
            "attribute vec4 vPosition;" +
            "attribute vec2 vTexCoords;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "  TexCoords = vTexCoords;" +
            "  vec4 pos = vec4(vPosition.x*uScale,vPosition.y*uScale,0,1);" +
            "  gl_Position = uVPMatrix * pos;" +
            "}",
            "precision mediump float;" +
            "uniform sampler2D vSample;" +
            "uniform vec4 uColor;" +
            "varying vec2 TexCoords;" +
            "void main() {" +
            "   gl_FragColor = texture2D(vSample,TexCoords).w*uColor;" +
            "}");
        drawer = new GlDrawer();
        // The map is refilled on each creation. The keys are the lookup names, and the rooms
        // drawable is stored as "room".
        Resources.textures.clear();
        TextureLoader.load(TouchGLView.context, R.drawable.services, Resources.textures, "services");
        TextureLoader.load(TouchGLView.context, R.drawable.buttons, Resources.textures, "buttons");
        TextureLoader.load(TouchGLView.context, R.drawable.buttonshort, Resources.textures, "buttonshort");
        TextureLoader.load(TouchGLView.context, R.drawable.buttonmid, Resources.textures, "buttonmid");
        TextureLoader.load(TouchGLView.context, R.drawable.buttonlong, Resources.textures, "buttonlong");
        TextureLoader.load(TouchGLView.context, R.drawable.switches, Resources.textures, "switches");
        TextureLoader.load(TouchGLView.context, R.drawable.commons, Resources.textures, "commons");
        TextureLoader.load(TouchGLView.context, R.drawable.rooms, Resources.textures, "room");
        TextureLoader.load(TouchGLView.context, R.drawable.o, Resources.textures, "o");
        TextureLoader.load(TouchGLView.context, R.drawable.x, Resources.textures, "x");
        TextureLoader.load(TouchGLView.context, R.drawable.colors, Resources.textures, "colors");
        TextureLoader.load(TouchGLView.context, R.drawable.objectiveo, Resources.textures, "objectiveo");
        TextureLoader.load(TouchGLView.context, R.drawable.objectivex, Resources.textures, "objectivex");
        TextureLoader.load(TouchGLView.context, R.drawable.border, Resources.textures, "border");
        TextureLoader.load(TouchGLView.context, R.drawable.dialogline, Resources.textures, "dialogline");
        TextureLoader.load(TouchGLView.context, R.drawable.xoblur, Resources.textures, "xoblur");
        TextureLoader.load(TouchGLView.context, R.drawable.borderblur, Resources.textures, "borderblur");
        TextureLoader.load(TouchGLView.context, R.drawable.objectiveoblur, Resources.textures, "objectiveoblur");
        TextureLoader.load(TouchGLView.context, R.drawable.objectivexblur, Resources.textures, "objectivexblur");
        TextureLoader.load(TouchGLView.context, R.drawable.servicesblur, Resources.textures, "servicesblur");
        TextureLoader.load(TouchGLView.context, R.drawable.winline, Resources.textures, "winline");
        TextureLoader.load(TouchGLView.context, R.drawable.winlineblur, Resources.textures, "winlineblur");
        TextureLoader.load(TouchGLView.context, R.drawable.commonsblur, Resources.textures, "commonsblur");
		TextureLoader.load(TouchGLView.context, R.drawable.xblur, Resources.textures, "xblur");
		// oblur is loaded through Resources.loadBitmap and a direct put instead of
		// TextureLoader.load, so its map entry is whatever loadBitmap returns.
		Resources.textures.put("oblur", Resources.loadBitmap(TouchGLView.context, R.drawable.oblur));
        // The font and the frame timer are replaced on every surface creation, like the programs
        // and textures.
        font = new BitmapFont();
        this.frameTimer = new FrameTimer();
        // Opaque white is the colour every frame is cleared to, including frames that skip the
        // update.
        GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
        GLES20.glEnable(GLES20.GL_BLEND);
        // The source colour is added unscaled and the destination is scaled by one minus the
        // source alpha. This is the premultiplied-alpha blend that the alpha-mask shaders' output
        // fits.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }
}
