// Stand-in for Google Sign-In's GoogleSignInAccount. No Google account exists unless a run makes
// one with create(id, name); its id token is then accepted by the Firebase Auth stand-in.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class GoogleSignInAccount implements Parcelable {
    private static final Map<String, GoogleSignInAccount> issued = new HashMap<>();

    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new Parcelable.Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            return new GoogleSignInAccount(in.readString(), in.readString(), in.readString(), in.readLong());
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };

    public final String id;
    public final String displayName;
    /** The id token. */
    public final String n;
    /** When the id token expires, in seconds since the epoch. */
    public final long o;
    /** The granted scopes. */
    public final List<Scope> q = new ArrayList<>();

    private GoogleSignInAccount(String id, String displayName, String idToken, long expirySeconds) {
        this.id = id;
        this.displayName = displayName;
        this.n = idToken;
        this.o = expirySeconds;
    }

    /** Makes a Google account with a fresh id token valid for an hour, as a sign-in would. */
    public static GoogleSignInAccount create(String id, String displayName) {
        GoogleSignInAccount account = new GoogleSignInAccount(id, displayName, UUID.randomUUID().toString(), System.currentTimeMillis() / 1000L + 3600L);
        synchronized (issued) {
            issued.put(account.n, account);
        }
        return account;
    }

    /** The account an id token was issued to, or null. */
    public static GoogleSignInAccount forIdToken(String idToken) {
        synchronized (issued) {
            return issued.get(idToken);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(displayName);
        out.writeString(n);
        out.writeLong(o);
    }
}
