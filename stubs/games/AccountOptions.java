// Stand-in for Play Games' GamesOptions: the signed-in account a games client works for.
package games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class AccountOptions {
    public final GoogleSignInAccount account;

    private AccountOptions(GoogleSignInAccount account) {
        this.account = account;
    }

    public static AccountOptions forAccount(GoogleSignInAccount account) {
        return new AccountOptions(account);
    }
}
