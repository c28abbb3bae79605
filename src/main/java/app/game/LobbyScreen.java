/*
 * Sets up the lobby screen and, through initDatabase, the online session behind it. The
 * constructor lays out the back button, the title, the Create button and the decorative bars with
 * their glows, which bracket the game list held in lobbyState. initDatabase clears the list and
 * fills in the user id from the sign-in result. Once per process it resolves the Firebase Realtime
 * Database and stores its child references in OnlineGame's static fields. It then joins the queue
 * or marks the screen as connecting, depending on the sign-in state, and switches the renderer to
 * screen 2.
 */
package app.game;

import android.text.TextUtils;

import assets.Resources;

import v5.n_2;

import w7.w_2;

import auth.AccountResult;

import profile.AccountPayload;

import n5.d_2;
import n5.g_2;
import n5.h_2;

import app.text.StringUtils;

import app.font.TextLayout;

import app.board.Mesh;

import app.board.Animation;

import app.board.MoveHandler;

import app.view.AnimationView;

import graphics.Canvas;

import app.touch.GameRenderer;

public final class LobbyScreen {
   /**
    * Set true only when initDatabase sees sign-in state 4.
    */
   public boolean connecting = false;
   public final Mesh backButton;
   public final AnimationView lowerGlow;
   public final LobbyState lobbyState = new LobbyState();
   public final TextLayout gamesTitle = new TextLayout("Games", 0.0F, 0.88F, 0.036F, 3);
   public final Animation createButton = new Animation(0.0F, -0.85F, 0.4F, 0.1F, (Integer) Resources.textures.get("buttonlong"), new Canvas(4, 1), "Create", 0.032F);
   public final AnimationView upperGlow;
   public final AnimationView upperDecoration;
   public final AnimationView lowerDecoration;
   public MoveHandler pressedButton = null;

   public LobbyScreen() {
      float aspectRatio = GameRenderer.aspectRatio;
      this.backButton = new Mesh(-aspectRatio + 0.1F, 0.9F, 0.065F, 0.065F, new Canvas(2, 2, 2));
      // Bars and glows span the width at y 0.8 and -0.7, above and below the list area.
      this.upperDecoration = new AnimationView(0.0F, 0.8F, aspectRatio, 0.015F, new Canvas(2, 1, 0));
      this.lowerDecoration = new AnimationView(0.0F, -0.7F, aspectRatio, 0.015F, new Canvas(2, 1, 0));
      this.upperGlow = new AnimationView(0.0F, 0.8F, aspectRatio, 0.015F, new Canvas(2, 1, 1));
      this.lowerGlow = new AnimationView(0.0F, -0.7F, aspectRatio, 0.015F, new Canvas(2, 1, 1));
   }

   public final void initDatabase() {
      // Each entry into the lobby starts with an empty list and no pending connection.
      this.connecting = false;
      this.lobbyState.games.clear();
      // Only filled when unknown. It stays null if there is no auth result.
      if (OnlineGame.userId == null) {
         AccountResult user = GameSettings.auth.result;
         OnlineGame.userId = user != null ? ((AccountPayload) user).data.uid : null;
      }

      // roomDataRef doubles as the "already resolved" flag, so later calls skip the whole lookup.
      if (OnlineGame.roomDataRef == null) {
         r4.i_2 firebaseApp = r4.i_2.e();
         firebaseApp.b();
         String databaseUrl = firebaseApp.c.c;
         if (databaseUrl == null) {
            firebaseApp.b();
            if (firebaseApp.c.g == null) {
               throw new d_2("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
            }

            StringBuilder builder = new StringBuilder("https://");
            firebaseApp.b();
            databaseUrl = StringUtils.appendToString(builder, firebaseApp.c.g, "-default-rtdb.firebaseio.com");
         }

         g_2 database;
         // Lookup and creation run under the class lock, so concurrent callers get the instance
         // for the same URL.
         synchronized (g_2.class) {
            if (TextUtils.isEmpty(databaseUrl)) {
               throw new d_2("Failed to get FirebaseDatabase instance: Specify DatabaseURL within FirebaseApp or from your getInstance() call.");
            }

            h_2 component = (h_2) firebaseApp.c(h_2.class);
            w_2.l(component, "Firebase Database component is not present.");
            v5.h_2 parsedUrl = n_2.d(databaseUrl);
            // The URL must name the database root. Any path part is rejected.
            if (!parsedUrl.b.isEmpty()) {
               throw new d_2("Specified Database URL '" + databaseUrl
                       + "' is invalid. It should point to the root of a Firebase Database but it includes a path: "
                       + parsedUrl.b.toString());
            }

            database = component.a(parsedUrl.a);
         }

         // Nine child references, one per top-level node, are stored for the rest of the online
         // code.
         OnlineGame.roomDataRef = database.a("RoomData");
         OnlineGame.gamesRef = database.a("Games");
         OnlineGame.transactionsRef = database.a("Transactions");
         OnlineGame.timeRef = database.a("Time");
         OnlineGame.opponentRef = database.a("Opponent");
         OnlineGame.gameLogsRef = database.a("GameLogs");
         OnlineGame.roomsRef = database.a("Rooms");
         OnlineGame.lastCleanRef = database.a("LastClean");
         OnlineGame.guestNumRef = database.a("GuestNum");
      }

      // Runs after the references are set. State 1 with a known user joins the queue, state 4 only
      // flags connecting, and any other state does neither.
      if (GameSettings.signInState == 1 && OnlineGame.userId != null) {
         OnlineGame.joinQueue();
      } else if (GameSettings.signInState == 4) {
         this.connecting = true;
      }

      // The screen switches even when no queue join started.
      Renderer.screen = 2;
   }
}
