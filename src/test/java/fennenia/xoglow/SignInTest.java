/*
 * Drives the app through a Host under Robolectric and answers each started sign-in or Play Games
 * activity with host.answer. After each answer it checks GameSettings.signInState (3 when signed
 * out, 1 when signed in, as the assertions pair them), OnlineGame.userId, the granted scopes and
 * the screen left showing. Each started activity is identified by its request code: 9011 from the
 * main-menu button, 9012 from the online dialog, and 9013 and 9014 from the two Play Games
 * buttons. The SignInStore singleton is emptied before each test, and the last test relies on it
 * surviving a destroyed activity.
 */
package fennenia.xoglow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Parcel;

import app.game.GameSettings;
import app.game.OnlineGame;
import app.game.Renderer;
import app.game.Tiles;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import signinstore.SignInStore;

/** Sign-in from the main menu, the online dialog and the next start (silent), and the Play Games screens. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Before
    public void noAccount() {
        // Clears both the saved options and the account, so no test starts with a silent sign-in
        // left by another.
        SignInStore.getInstance(null).save(null, null);
    }

    private int opened(Host host) {
        // Reads the request code of the activity the app asked to start, without removing it from
        // Robolectric's queue.
        return shadowOf(host.activity).peekNextStartedActivityForResult().requestCode;
    }

    @Test
    public void signInButtonFailsThenSignsInAndOpensPlayGamesScreens() throws Exception {
        Host host = new Host().start();
        assertEquals(3, GameSettings.signInState);
        assertFalse(GameSettings.hasGoogleScopes());
        // While signed out, this tap opens the sign-in dialog (Tiles state 6); back dismisses it.
        host.tap(0, -0.55f);
        assertEquals(6, Tiles.state);
        assertTrue(Tiles.active);
        host.back();

        host.tap(0, -0.82f);
        assertEquals(9011, opened(host));
        // A null answer is a failed sign-in: it shows a toast, and the state and scopes stay as
        // before.
        host.answer(null);
        assertEquals("Failed to connect", ShadowToast.getTextOfLatestToast());
        assertEquals(3, GameSettings.signInState);
        assertFalse(GameSettings.hasGoogleScopes());

        host.tap(0, -0.82f);
        // A successful answer sets signed-in state 1 and takes the user id from the account id.
        host.answer(GoogleSignInAccount.create("u1", "Ann"));
        assertEquals(1, GameSettings.signInState);
        assertEquals("u1", OnlineGame.userId);
        assertTrue(GameSettings.hasGoogleScopes());

        // Once signed in, the buttons beside the sign-in one open the Play Games screens; closing
        // either leaves the main menu (screen 5) in place.
        host.tap(-0.12f, -0.82f);
        assertEquals(9014, opened(host));
        host.answer(null);
        assertEquals(5, Renderer.screen);
        host.tap(0.12f, -0.82f);
        assertEquals(9013, opened(host));
        host.answer(null);
        assertEquals(5, Renderer.screen);
    }

    @Test
    public void signInDialogReturnsToMenuOnFailureAndOpensLobbyOnSuccess() throws Exception {
        Host host = new Host().start();
        host.tap(0, -0.55f);
        host.tap(0, -0.15f);
        assertEquals(9012, opened(host));
        // A failure from the dialog returns to the main menu instead of leaving the dialog open.
        host.answer(null);
        assertEquals(5, Renderer.screen);
        assertEquals(3, GameSettings.signInState);
        assertEquals("Failed to connect", ShadowToast.getTextOfLatestToast());

        host.tap(0, -0.55f);
        host.tap(0, -0.15f);
        // Success from the dialog goes straight to screen 2, the lobby.
        host.answer(GoogleSignInAccount.create("u2", "Bo"));
        assertEquals(2, Renderer.screen);
        assertEquals(1, GameSettings.signInState);
        assertEquals("u2", OnlineGame.userId);
    }

    @Test
    public void nextStartSignsInSilentlyUntilTheSavedTokenIsWithin300sOfExpiry() throws Exception {
        Host host = new Host().start();
        host.tap(0, -0.82f);
        host.answer(GoogleSignInAccount.create("u3", "Cy"));
        // Tearing down the activity leaves the SignInStore singleton, which holds the account for
        // the next start.
        host.controller.pause().stop().destroy();
        // Clears the id so the next start has to set it again from the saved account.
        OnlineGame.userId = null;

        host = new Host().start();
        assertEquals(1, GameSettings.signInState);
        assertEquals("u3", OnlineGame.userId);
        // No started activity means the sign-in was silent.
        assertNull(shadowOf(host.activity).peekNextStartedActivityForResult());

        // The saved account's token now has 299 s left (the one the sign-in returned, read back with that expiry).
        host.controller.pause();
        GoogleSignInAccount saved = SignInStore.getInstance(null).savedAccount();
        // The account's fields are final, so a copy with a new expiry is built through its parcel
        // creator. The writes follow its read order: id, name, token, expiry. The token string is
        // unchanged, so only the expiry differs, and 299 s is one under the 300 s margin.
        Parcel p = Parcel.obtain();
        p.writeString(saved.id);
        p.writeString(saved.displayName);
        p.writeString(saved.n);
        p.writeLong(System.currentTimeMillis() / 1000L + 299);
        // Rewinds so the creator reads from the first field.
        p.setDataPosition(0);
        SignInStore.getInstance(null).save(SignInStore.getInstance(null).savedOptions, GoogleSignInAccount.CREATOR.createFromParcel(p));
        // Resuming rechecks the saved account; two frames let the result take effect.
        host.controller.resume();
        host.frames(2);
        // A token this close to expiry is dropped: the state is signed out, the scopes are gone,
        // and no interactive sign-in is started in its place.
        assertEquals(3, GameSettings.signInState);
        assertFalse(GameSettings.hasGoogleScopes());
        assertNull(shadowOf(host.activity).peekNextStartedActivityForResult());
    }
}
