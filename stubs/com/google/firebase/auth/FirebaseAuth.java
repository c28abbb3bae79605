// Stand-in for Firebase Auth: signs in with the id token of a Google account that the run
// supplied and that has not expired; the user's id and name are the account's. Fails otherwise.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import auth.AccountResult;
import profile.AccountPayload;
import x4.u_2;

public final class FirebaseAuth {
    private static FirebaseAuth instance;

    /** The signed-in user, or null. */
    public volatile AccountResult result;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public void signOut() {
        result = null;
    }

    /** signInWithCredential. */
    public Task<AccountResult> c(u_2 credential) {
        TaskCompletionSource<AccountResult> source = new TaskCompletionSource<>();
        GoogleSignInAccount account = GoogleSignInAccount.forIdToken(credential.idToken);
        if (account == null || account.o < System.currentTimeMillis() / 1000L) {
            source.setException(new IllegalArgumentException("The id token is unknown or has expired"));
        } else {
            result = new AccountPayload(account.id, account.displayName);
            source.setResult(result);
        }
        return source.getTask();
    }
}
