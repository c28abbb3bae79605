/*
 * Holds process-wide settings and sign-in state in static fields. The Activity constructor stores
 * the activity, a FirebaseAuth instance and a view for game popups. The no-argument constructor
 * loads the saved settings line, builds the theme and style lists, and pushes the chosen colours
 * into GameRenderer's programs, so those programs must exist before it runs. The cycle methods
 * step through the lists with wraparound and push the new colours; saveSettings writes the fields
 * back in the order the loader reads them. startSignIn launches Google sign-in, and
 * firebaseAuthWithGoogle hands the returned account to Firebase, whose listener sets signInState.
 */
package app.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.auth.FirebaseAuth;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Date;
import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

import fennenia.xoglow.R;

import accounts.ParcelWriter;

import x4.u_2;

import app.text.StringUtils;

import app.util.ContextUtils;

import app.touch.TouchGLView;

import app.touch.GameRenderer;

import stats.Stats;

import tasks.GameTask;

import app.auth.AuthCompleteListener;

import signin.SignInOptionsBuilder;

import signin.SignInClient;

import r2.k_2;

public final class GameSettings {
    public static Activity activity;
    public static View dummyView;
    public static FirebaseAuth auth;
    /**
     * Starts at 2. startSignIn sets 4, AuthCompleteListener sets 1 on success, and 3 marks failure
     * from either Firebase or the silent sign-in.
     */
    public static int signInState = 2;
    public static LobbyScreen signInListener;
    public static boolean signInPending;
    public static long lastTime;

    public static String playerName = "Guest";
    // The settings dialog's Vibration, Animations (animated pieces and win line) and Particles.
    public static boolean vibrationEnabled = true;
    public static boolean animationsEnabled = true;
    public static boolean particlesEnabled = true;

    /**
     * An index into themes, which holds 27 entries; this default stays when no settings line is
     * loaded.
     */
    public static int themeIndex = 8;
    public static Vector themes;
    public static float[] currentTheme;

    /**
     * These three indices all point into the same 12-entry styles list. xStyleIndex defaults to 0.
     */
    public static int boardStyleIndex = 5;
    public static Vector styles;
    public static float[] boardStyle;
    public static int xStyleIndex;
    public static float[] xStyle;
    public static int oStyleIndex = 2;
    public static float[] oStyle;

    /**
     * Must run before any static method that uses activity or auth.
     */
    public GameSettings(Activity activity) {
        GameSettings.activity = activity;
        GameSettings.auth = FirebaseAuth.getInstance();
        GameSettings.dummyView = new View(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        GameSettings.dummyView.setLayoutParams(params);
    }

    /**
     * Uses TouchGLView.context, so that must already be set. sessionStart is set before reading,
     * so the saved time is compared against this session.
     */
    public GameSettings() {
        Context context = TouchGLView.context;
        Stats.sessionStart = System.currentTimeMillis();
        String path = context.getFilesDir() + "/settings";

        try {
            // A missing file throws FileNotFoundException, an IOException caught below, and every
            // default stays.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(path))));
            String line = reader.readLine();
            if (line != null) {
                // The settings are stored as one line of space separated values
                Vector parts = new Vector<>();
                int length = line.length();
                int start = 0;
                // Consecutive spaces produce an empty field, so "1 a  b" splits into "1", "a", ""
                // and "b".
                for (int index = 0; index < length; index++) {
                    if (line.charAt(index) == ' ') {
                        parts.add(line.substring(start, index));
                        start = index + 1;
                    }
                }

                // Adds the text after the last space; a trailing space adds no empty field.
                if (start != length) {
                    parts.add(line.substring(start, length));
                }

                // The first field is a format number. Only 1 is read; any other value keeps the
                // defaults.
                if (1 == Integer.parseInt((String) parts.get(0))) {
                    // Reverses the URLEncoder step in saveSettings, so a "+" turns back into a
                    // space.
                    playerName = URLDecoder.decode((String) parts.get(1), "UTF-8");
                    vibrationEnabled = Boolean.parseBoolean((String) parts.get(2));
                    animationsEnabled = Boolean.parseBoolean((String) parts.get(3));
                    particlesEnabled = Boolean.parseBoolean((String) parts.get(4));
                    themeIndex = Integer.parseInt((String) parts.get(5));
                    boardStyleIndex = Integer.parseInt((String) parts.get(6));
                    xStyleIndex = Integer.parseInt((String) parts.get(7));
                    oStyleIndex = Integer.parseInt((String) parts.get(8));
                    Stats.gamesSinceAd = Integer.parseInt((String) parts.get(9));
                    Stats.adStage = Integer.parseInt((String) parts.get(10));
                    // java.sql.Date prints as a year-month-day in the default time zone, so two
                    // times on the same local day match and adsRemoved is set.
                    long savedTime = Long.parseLong((String) parts.get(11));
                    Date savedDate = new Date(savedTime);
                    Date currentDate = new Date(Stats.sessionStart);
                    if (String.valueOf(savedDate).equals(String.valueOf(currentDate))) {
                        Stats.adsRemoved = true;
                    }
                }
            }

            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        themes = new Vector<>();
        themes.add(ContextUtils.theme1);
        themes.add(ContextUtils.theme2);
        themes.add(ContextUtils.theme3);
        themes.add(ContextUtils.theme4);
        themes.add(ContextUtils.theme5);
        themes.add(ContextUtils.theme6);
        themes.add(ContextUtils.theme7);
        themes.add(ContextUtils.theme8);
        themes.add(ContextUtils.theme9);
        themes.add(ContextUtils.theme10);
        themes.add(ContextUtils.theme11);
        themes.add(ContextUtils.theme12);
        themes.add(ContextUtils.theme13);
        themes.add(ContextUtils.theme14);
        themes.add(ContextUtils.theme15);
        themes.add(ContextUtils.theme16);
        themes.add(ContextUtils.theme17);
        themes.add(ContextUtils.theme18);
        themes.add(ContextUtils.theme19);
        themes.add(ContextUtils.theme20);
        themes.add(ContextUtils.theme21);
        themes.add(ContextUtils.theme22);
        themes.add(ContextUtils.theme23);
        themes.add(ContextUtils.theme24);
        themes.add(ContextUtils.theme25);
        themes.add(ContextUtils.theme26);
        themes.add(ContextUtils.theme27);
        currentTheme = ContextUtils.prepareTheme((float[]) themes.get(themeIndex));
        // The theme goes to both fixedGradientProgram and gradientProgram, as in cycleTheme; updating
        // only one would leave them out of step.
        GameRenderer.fixedGradientProgram.setGradient(ContextUtils.toGradient(currentTheme), currentTheme);
        GameRenderer.gradientProgram.setGradient(ContextUtils.toGradient(currentTheme), currentTheme);
        styles = new Vector<>();
        styles.add(ContextUtils.style1);
        styles.add(ContextUtils.style2);
        styles.add(ContextUtils.style3);
        styles.add(ContextUtils.style4);
        styles.add(ContextUtils.style5);
        styles.add(ContextUtils.style6);
        styles.add(ContextUtils.style7);
        styles.add(ContextUtils.style8);
        styles.add(ContextUtils.style9);
        styles.add(ContextUtils.style10);
        styles.add(ContextUtils.style11);
        styles.add(ContextUtils.style12);
        // xStyle, oStyle and boardStyle all index the same list, so one style can serve all three.
        xStyle = (float[]) styles.get(xStyleIndex);
        oStyle = (float[]) styles.get(oStyleIndex);
        boardStyle = (float[]) styles.get(boardStyleIndex);
        // Each colour goes to a normal program and to its scaled twin, which dialog drawing uses.
        // reset runs before setColor each time.
        GameRenderer.tintProgram.reset();
        GameRenderer.tintProgram.setColor(xStyle);
        GameRenderer.scaledTintProgram.reset();
        GameRenderer.scaledTintProgram.setColor(xStyle);
        GameRenderer.tintProgramAlt.reset();
        GameRenderer.tintProgramAlt.setColor(oStyle);
        GameRenderer.scaledTintProgramAlt.reset();
        GameRenderer.scaledTintProgramAlt.setColor(oStyle);
        GameRenderer.overlayProgram.reset();
        GameRenderer.overlayProgram.setColor(boardStyle);
        GameRenderer.scaledOverlayProgram.reset();
        GameRenderer.scaledOverlayProgram.setColor(boardStyle);
    }

    /**
     * Reads account.n as the token, wraps it in u_2 and passes it to auth.c. The listener is bound
     * to activity, and its outcome sets signInState to 1 or 3.
     */
    public static void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        String idToken = account.n;
        u_2 credential = new u_2(idToken);
        auth.c(credential).addOnCompleteListener(activity, new AuthCompleteListener(0));
    }

    public static void unlockAchievement(int message) {
        // runOnUiThread lets this be called from the render thread.
        activity.runOnUiThread(new GameTask(message, 1));
    }

    public static void cycleTheme(boolean forward) {
        // Wraps at both ends: stepping forward from 26 gives 0, and back from 0 gives 26. Both
        // gradient programs are updated, as in the constructor.
        themeIndex = forward ? themeIndex + 1 : themeIndex - 1;
        if (themeIndex > themes.size() - 1) {
            themeIndex = 0;
        } else if (themeIndex < 0) {
            themeIndex = themes.size() - 1;
        }

        currentTheme = ContextUtils.prepareTheme((float[]) themes.get(themeIndex));
        GameRenderer.fixedGradientProgram.setGradient(ContextUtils.toGradient(currentTheme), currentTheme);
        GameRenderer.gradientProgram.setGradient(ContextUtils.toGradient(currentTheme), currentTheme);
    }

    public static void cycleXStyle(boolean forward) {
        // Wraps the same way over the 12 styles, so forward from 11 gives 0; the same holds for
        // cycleOStyle and cycleBoardStyle.
        xStyleIndex = forward ? xStyleIndex + 1 : xStyleIndex - 1;
        if (xStyleIndex >= styles.size()) {
            xStyleIndex = 0;
        } else if (xStyleIndex < 0) {
            xStyleIndex = styles.size() - 1;
        }

        xStyle = (float[]) styles.get(xStyleIndex);
        GameRenderer.tintProgram.reset();
        GameRenderer.tintProgram.setColor(xStyle);
        GameRenderer.scaledTintProgram.reset();
        GameRenderer.scaledTintProgram.setColor(xStyle);
    }

    public static void cycleOStyle(boolean forward) {
        oStyleIndex = forward ? oStyleIndex + 1 : oStyleIndex - 1;
        if (oStyleIndex >= styles.size()) {
            oStyleIndex = 0;
        } else if (oStyleIndex < 0) {
            oStyleIndex = styles.size() - 1;
        }

        oStyle = (float[]) styles.get(oStyleIndex);
        GameRenderer.tintProgramAlt.reset();
        GameRenderer.tintProgramAlt.setColor(oStyle);
        GameRenderer.scaledTintProgramAlt.reset();
        GameRenderer.scaledTintProgramAlt.setColor(oStyle);
    }

    public static void cycleBoardStyle(boolean forward) {
        boardStyleIndex = forward ? boardStyleIndex + 1 : boardStyleIndex - 1;
        if (boardStyleIndex >= styles.size()) {
            boardStyleIndex = 0;
        } else if (boardStyleIndex < 0) {
            boardStyleIndex = styles.size() - 1;
        }

        boardStyle = (float[]) styles.get(boardStyleIndex);
        GameRenderer.overlayProgram.reset();
        GameRenderer.overlayProgram.setColor(boardStyle);
        GameRenderer.scaledOverlayProgram.reset();
        GameRenderer.scaledOverlayProgram.setColor(boardStyle);
    }

    public static boolean hasGoogleScopes() {
        GoogleSignInAccount account = ParcelWriter.getLastSignedInAccount(activity);
        if (account != null) {
            // The required set is built from an empty array, and containsAll of an empty set is
            // true, so the result is only whether a last signed-in account exists.
            Scope[] scopes = new Scope[0];
            HashSet<Scope> required = new HashSet<>();
            Collections.addAll(required, scopes);
            return new HashSet<>(account.q).containsAll(required);
        } else {
            return false;
        }
    }

    public static void saveSettings() {
        String path = TouchGLView.context.getFilesDir() + "/settings";
        String newPath = StringUtils.concat(path, "New");
        String oldPath = StringUtils.concat(path, "Old");
        File file = new File(path);
        File newFile = new File(newPath);
        File oldFile = new File(oldPath);

        try {
            // Writes to settingsNew first, so a failed write leaves settings as it was.
            BufferedWriter writer = new BufferedWriter(new FileWriter(newFile));
            // Field order must match the parser in the constructor. sessionStart is stored as the
            // time later compared by day. The name is URL-encoded, so a space in it can't split it
            // into two fields; "Guest" stays as it is.
            try {
                writer.write("1 " + URLEncoder.encode(playerName, "UTF-8") + " " + vibrationEnabled + " " + animationsEnabled + " " + particlesEnabled + " " + themeIndex + " " + boardStyleIndex + " " + xStyleIndex + " " + oStyleIndex + " " + Stats.gamesSinceAd + " " + Stats.adStage + " " + Stats.sessionStart);
            } finally {
                // Closing flushes the buffered line before the rename below.
                writer.close();
            }
            // Swap the new file in, keeping the old one until the swap succeeded
            if ((!file.exists() || file.renameTo(oldFile)) && newFile.renameTo(file)) {
                oldFile.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void startSignIn(LobbyScreen listener) {
        // Marks sign-in as started before the sign-in screen opens.
        signInState = 4;
        SignInOptionsBuilder builder = new SignInOptionsBuilder(GoogleSignInOptions.s);
        builder.setServerClientId(activity.getString(R.string.default_web_client_id));
        GoogleSignInOptions options = builder.build();
        SignInClient client = new SignInClient(activity, options);
        Context context = client.getApplicationContext();
        int implementation = client.signInMode();
        // A mode of 0 throws NullPointerException. Mode 3 gets the APPAUTH_SIGN_IN intent, mode 4
        // the plain intent, and any other mode the NO_IMPL intent.
        int implementationIndex = implementation - 1;
        if (implementation == 0) {
            throw null;
        }

        Intent intent;
        if (implementationIndex != 2) {
            if (implementationIndex != 3) {
                GoogleSignInOptions apiOptions = client.getApiOptions();
                k_2.a.a("getNoImplementationSignInIntent()", new Object[0]);
                intent = k_2.a(context, apiOptions);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
            } else {
                intent = k_2.a(context, client.getApiOptions());
            }
        } else {
            GoogleSignInOptions apiOptions = client.getApiOptions();
            k_2.a.a("getFallbackSignInIntent()", new Object[0]);
            intent = k_2.a(context, apiOptions);
            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
        }

        // The two request codes keep a sign-in with a listener apart from one without when the
        // result returns to the activity. Only the listener case stores signInListener.
        if (listener == null) {
            activity.startActivityForResult(intent, 9011);
        } else {
            signInListener = listener;
            activity.startActivityForResult(intent, 9012);
        }
    }

    public static int getAchievementResId(int index) {
        // Indices 0 to 6 map one to one; any other index, negative ones included, gives the master
        // achievement.
        if (index == 0) {
            return R.string.achievement_victory;
        } else if (index == 1) {
            return R.string.achievement_hard_difficulty;
        } else if (index == 2) {
            return R.string.achievement_welcome_to_multiplayer;
        } else if (index == 3) {
            return R.string.achievement_hard_challenge_10_wins;
        } else if (index == 4) {
            return R.string.achievement_hard_challenge_100_wins;
        } else if (index == 5) {
            return R.string.achievement_player_vs_player_10_wins;
        } else {
            return index == 6 ? R.string.achievement_player_vs_player_100_wins : R.string.achievement_tic_tac_toe_master;
        }
    }
}
