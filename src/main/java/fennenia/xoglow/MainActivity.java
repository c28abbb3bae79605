/*
 * Hosts the game in one full-screen activity. onCreate builds the Layout and GameSettings helpers,
 * the GL touch view and the static audio, vibrator and toast fields that other classes use.
 * onResume attempts a silent Google sign-in, reusing a stored result when it still fits the
 * requested options. onActivityResult handles the interactive sign-in outcomes, while
 * onBackPressed routes back presses through the static screen, tile and game state of Renderer,
 * Tiles, TicTacToeGame and OnlineGame whenever Renderer.dirty is set.
 */
package fennenia.xoglow;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import anim.AnimationView;

import app.board.StatusOverlay;
import app.game.GameSettings;
import app.game.OnlineGame;
import app.game.Renderer;
import app.game.TicTacToeGame;
import app.game.Tiles;
import app.touch.TouchGLView;

import checks.Checks;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.r;
import com.google.android.gms.common.internal.c0_2;
import com.google.android.gms.internal.games.zzay;
import com.google.android.gms.tasks.TaskCompletionSource;

import convert.SignInResultConverter;

import games.AccountOptions;

import haptics.Vibrations;

import java.util.HashSet;

import logging.Logger;

import w7.w_2;

import signin.SignInClient;
import signin.SignInOptionsBuilder;
import signin.SignInResult;

import signinstore.Cell;
import signinstore.SignInStore;
import signinstore.SilentSignInCall;

import tasks.ToastTask;
import tasks.UiTask;

import ui.Layout;

public class MainActivity extends Activity
{
    public TouchGLView mainView;
    /**
     * Static so game code can play sounds without an activity reference; it stays null until
     * onCreate runs, which playClickSound checks.
     */
    public static AudioManager audioManager;
    public static Vibrator vibrator;
    public static Toast toast;
    public static boolean resumed;

    public static void playClickSound()
    {
        if (audioManager != null)
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
    }

    /**
     * Posts to the UI thread of TouchGLView.context, so callers on other threads can use it; the
     * cast fails if that context is not an Activity.
     */
    public static void showToast(final String text)
    {
        ((Activity)TouchGLView.context).runOnUiThread(new ToastTask((Activity)TouchGLView.context,text));
    }

    public static void vibrate(int milliseconds)
    {
        // Requires GameSettings.vibrationEnabled as well as a vibrator.
        if (GameSettings.vibrationEnabled && vibrator != null)
        {
            // API 26 and later take the effect built by Vibrations; older levels fall back to the
            // plain millisecond overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                vibrator.vibrate(Vibrations.createEffect(milliseconds));
            else
                vibrator.vibrate(milliseconds);
        }
    }

    @Override
    public final void onDestroy()
    {
        // Reset here and in onCreate because the static flag outlives the activity instance; while
        // it is false, onBackPressed defers to the system and onUserLeaveHint skips saving.
        Renderer.dirty = false;
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int code,int result,Intent data)
    {
        super.onActivityResult(code,result,data);
        // Codes 9011 and 9012 share the reset and success steps, but 9012 also calls initDatabase
        // on success and sets screen 5 only on failure, while 9011 sets screen 5 either way.
        switch (code)
        {
        case 9011:
            // The cached online identity and pending flags are cleared before the result is read,
            // so a failed attempt leaves no stale user.
            OnlineGame.userId = null;
            OnlineGame.displayName = null;
            GameSettings.signInPending = false;
            GameSettings.lastTime = 0L;
            SignInResult signInResult=SignInResultConverter.fromIntent(data);

            // On success the account goes to firebaseAuthWithGoogle, an object built from its
            // options gets dummyView for pop-ups, and UiTask(4) is posted to the UI thread.
            if (signInResult.status.X0())
            {
                GoogleSignInAccount account=signInResult.account;
                GameSettings.firebaseAuthWithGoogle(account);
                new zzay(GameSettings.activity,AccountOptions.forAccount(account)).setViewForPopups(GameSettings.dummyView);
                GameSettings.activity.runOnUiThread(new UiTask(4));
            }
            else
            {
                // State 3 records the failure; onResume later sets 4 when it starts a new silent
                // attempt.
                GameSettings.signInState = 3;
                showToast("Failed to connect");
            }
            Renderer.screen = 5;
        break;
        case 9012:
            OnlineGame.userId = null;
            OnlineGame.displayName = null;
            GameSettings.signInPending = false;
            GameSettings.lastTime = 0L;
            SignInResult result2=SignInResultConverter.fromIntent(data);

            if (result2.status.X0())
            {
                GameSettings.signInListener.initDatabase();
                GoogleSignInAccount account=result2.account;
                GameSettings.firebaseAuthWithGoogle(account);
                new zzay(GameSettings.activity,AccountOptions.forAccount(account)).setViewForPopups(GameSettings.dummyView);
                GameSettings.activity.runOnUiThread(new UiTask(4));
            }
            else
            {
                Renderer.screen = 5;
                GameSettings.signInState = 3;
                showToast("Failed to connect");
            }
        break;
        // Codes 9013 and 9014 only return to screen 5, and any other code is ignored.
        case 9014:
        case 9013:
            Renderer.screen = 5;
        }
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Renderer.dirty = false;
        // The immersive sticky flags hide the status and navigation bars and lay out content as if
        // they were absent, so the GL surface fills the screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Both helpers are built for their effect on static state; Layout.view and
        // GameSettings.dummyView must exist before they are added below.
        new Layout(this);
        new GameSettings(this);
        vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
        audioManager=(AudioManager)getSystemService(AUDIO_SERVICE);
        mainView = new TouchGLView(this);
        toast = Toast.makeText(this,"Hi",Toast.LENGTH_LONG);
        // The GL view goes in first, so the Layout view and dummyView are stacked on top of it.
        ViewGroup relativeLay = new RelativeLayout(this);
        relativeLay.addView(mainView);
        relativeLay.addView(Layout.view);
        relativeLay.addView(GameSettings.dummyView);
        setContentView(relativeLay);
        Layout.activity.runOnUiThread(new UiTask(1));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final void onBackPressed()
    {
        // The game consumes back presses only while Renderer.dirty is true; otherwise the default
        // handling finishes the activity.
        if (Renderer.dirty)
        {
            // Branches that return leave the screen unchanged, while screen 2 or any other screen
            // falls through to the final assignment of screen 5.
            if (!StatusOverlay.connecting)
            {
                if (Tiles.active)
                {
                    Tiles.cancel();
                    return;
                }
                else if (Renderer.screen == 5)
                {
                    Tiles.setNextState(4);
                    return;
                }
                else if (Renderer.screen == 1)
                {
                    // In phase 2 a back press goes straight to screen 5 and shows the menu, first
                    // calling notifyDisconnect when mode is 2; other phases hand off to Tiles
                    // state 3.
                    if (TicTacToeGame.phase == 2)
                    {
                        if (TicTacToeGame.mode == 2) OnlineGame.notifyDisconnect();
                        Renderer.screen = 5;
                        Layout.activity.runOnUiThread(new UiTask(1));
                        Layout.showMenu();
                        return;
                    }
                    else
                    {
                        Tiles.setNextState(3);
                        return;
                    }
                }
                else if (Renderer.screen == 2) OnlineGame.leaveGame();
            }
            else if (StatusOverlay.animating)
            {
                // While connecting, a back press cancels only during the overlay animation;
                // otherwise the return swallows it.
                StatusOverlay.connecting = false;
                OnlineGame.leaveGame();
            }
            else return;
            Renderer.screen = 5;
        }
        else super.onBackPressed();
    }

    @Override
    public final void onPause()
    {
        // Cleared before the GL view pauses, so code reading resumed stops treating the activity
        // as active.
        resumed = false;
        mainView.onPause();
        super.onPause();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        mainView.onResume();
        // Set before the silent sign-in is started below.
        GameSettings.signInState = 4;
        // Options come from GoogleSignInOptions.s plus the server client id from resources, and
        // the SignInClient built on them supplies the options used in the lookup below.
        SignInOptionsBuilder builder=new SignInOptionsBuilder(GoogleSignInOptions.s);
        builder.setServerClientId(GameSettings.activity.getString(R.string.default_web_client_id));
        GoogleSignInOptions gso=builder.build();
        SignInClient client=new SignInClient(GameSettings.activity,gso);
        GoogleApiClient apiClient=client.asGoogleApiClient();
        Context applicationContext=client.getApplicationContext();
        GoogleSignInOptions apiOptions=client.getApiOptions();
        // When signInMode is 3 and no saved result fits, the attempt fails at once with Status(4)
        // instead of calling the API.
        boolean noConnection=client.signInMode()==3;
        Logger logger=Cell.logger;
        logger.log("silentSignIn()");
        logger.log("getEligibleSavedSignInResult()");
        w_2.k(apiOptions);
        SignInStore store=SignInStore.getInstance(applicationContext);
        GoogleSignInOptions savedOptions;
        // Reads the saved options under the store's own lock, so the read is consistent with other
        // threads that use the same instance.
        synchronized (store)
        {
            savedOptions=store.savedOptions;
        }
        // a saved result is reused only when the saved options cover the requested ones
        SignInResult savedResult=null;
        if (savedOptions!=null)
        {
            Account savedAccount=savedOptions.c;
            Account requestedAccount=apiOptions.c;
            // The accounts must match (two nulls count as equal) and e must be unset; a request
            // with d set needs d and an equal n in the saved options, and the saved X0 set must
            // contain every requested entry.
            if ((savedAccount==null ? requestedAccount==null : savedAccount.equals(requestedAccount))
                    && !apiOptions.e
                    && (!apiOptions.d || savedOptions.d && Checks.areEqual(apiOptions.n,savedOptions.n))
                    && new HashSet<>(savedOptions.X0()).containsAll(new HashSet<>(apiOptions.X0())))
            {
                GoogleSignInAccount account=SignInStore.getInstance(applicationContext).savedAccount();
                // the account's time stamp must still be more than 300 seconds ahead
                if (account!=null && System.currentTimeMillis()/1000L<account.o-300L)
                    savedResult=new SignInResult(account,Status.m);
            }
        }
        r silent;
        // Each branch yields an r: a saved or failed result is set directly on a pending result,
        // and only the last branch issues a real call through apiClient.a.
        if (savedResult!=null)
        {
            logger.log("Eligible saved sign in result found");
            BasePendingResult pending=new com.google.android.gms.common.api.internal.w_2(apiClient,1);
            pending.setResult(savedResult);
            silent=new r(pending);
        }
        else if (noConnection)
        {
            SignInResult failed=new SignInResult(null,new Status(4,null));
            BasePendingResult pending=new com.google.android.gms.common.api.internal.w_2(apiClient,1);
            pending.setResult(failed);
            silent=new r(pending);
        }
        else
        {
            logger.log("trySilentSignIn()");
            com.google.android.gms.common.api.internal.d_2 call=apiClient.a(new SilentSignInCall(apiClient,applicationContext,apiOptions));
            silent=new r(call);
        }
        SignInResultConverter converter=SignInClient.resultConverter;
        // c0_2 gets the pending r, the completion source and the converter, and
        // AnimationView(client, 0) listens on the source's task, bound to GameSettings.activity.
        TaskCompletionSource source=new TaskCompletionSource<>();
        silent.addStatusListener(new c0_2(silent,source,converter));
        source.getTask().addOnCompleteListener(GameSettings.activity,new AnimationView(client,0));
        // Set only after the sign-in request is in place; onPause clears it again.
        resumed = true;
    }

    @Override
    public final void onUserLeaveHint()
    {
        // Settings are saved only once the game has started, when the user leaves through Home or
        // a similar action.
        if (Renderer.dirty) GameSettings.saveSettings();
        super.onUserLeaveHint();
    }
}
