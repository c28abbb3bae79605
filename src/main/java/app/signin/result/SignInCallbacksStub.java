/*
 * Dispatches incoming binder transactions for the sign-in callbacks interface named in the
 * constructor. zaa switches on the transaction code and reads that code's arguments from the data
 * parcel with the matching CREATORs, then calls zac.zab on data. For codes 3, 4, 6, 7, 8 and 9 it
 * writes a no-exception reply and returns true, and for any other code it returns false without
 * writing a reply.
 */
package app.signin.result;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.w0_2;
import com.google.android.gms.common.api.internal.y0_2;
import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;

import app.connection.ConnectionResult;

abstract public class SignInCallbacksStub extends zab implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final boolean zaa(int code, Parcel data, Parcel reply, int flags) {
        SignInResponse response;
        switch (code) {
            case 3: {
                // The read order must match the sender's write order: the ConnectionResult comes
                // first, then the SignInResponse.
                ConnectionResult connectionResult = zac.zaa(data, ConnectionResult.CREATOR);
                response = zac.zaa(data, SignInResponse.CREATOR);
                zac.zab(data);
                break;
            }
            case 4: {
                Status status = zac.zaa(data, Status.CREATOR);
                zac.zab(data);
                break;
            }
            case 6: {
                Status status = zac.zaa(data, Status.CREATOR);
                zac.zab(data);
                break;
            }
            case 7: {
                Status status = zac.zaa(data, Status.CREATOR);
                GoogleSignInAccount account = zac.zaa(data, GoogleSignInAccount.CREATOR);
                zac.zab(data);
                break;
            }
            case 8: {
                SignInResultBundle result = zac.zaa(data, SignInResultBundle.CREATOR);
                zac.zab(data);
                // Only code 8 acts on its argument. this must be a w0_2 at runtime or the cast
                // throws ClassCastException. The bundle is wrapped in a y0_2 together with 4 and
                // the callback, then posted through callback.b.
                w0_2 callback = (w0_2) this;
                y0_2 task = new y0_2(4, callback, result);
                callback.b.post(task);
                break;
            }
            case 9: {
                GrantedScopesResult result = zac.zaa(data, GrantedScopesResult.CREATOR);
                zac.zab(data);
                break;
            }
            default: {
                return false;
            }
        }
        reply.writeNoException();
        return true;
    }
}
