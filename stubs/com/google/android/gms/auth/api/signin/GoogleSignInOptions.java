// Stand-in for Google Sign-In's GoogleSignInOptions: what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

public final class GoogleSignInOptions {
    /** The default options for signing in to games. */
    public static final GoogleSignInOptions s = new GoogleSignInOptions(null, false, false, null, new ArrayList<Scope>());

    /** The account asked for, or null for any. */
    public final Account c;
    /** Whether an id token is requested. */
    public final boolean d;
    /** Whether a server auth code is requested. */
    public final boolean e;
    /** The server client id the id token is for. */
    public final String n;
    private final List<Scope> scopes;

    public GoogleSignInOptions(Account account, boolean idTokenRequested, boolean serverAuthCodeRequested, String serverClientId, List<Scope> scopes) {
        this.c = account;
        this.d = idTokenRequested;
        this.e = serverAuthCodeRequested;
        this.n = serverClientId;
        this.scopes = scopes;
    }

    /** The scopes asked for. */
    public List<Scope> X0() {
        return new ArrayList<>(scopes);
    }
}
