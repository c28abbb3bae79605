/*
 * Checks that sign-in result types survive being written to and read back from an Android Parcel,
 * that each reports a status derived from its fields, and that a callbacks stub turns an incoming
 * transaction into a bundle handed to its handler. Every parcel test goes through roundTrip, which
 * writes, rewinds, reads back with the type's creator and asserts the read consumed every written
 * byte, so any mismatch between write and read order fails here. Robolectric supplies the Parcel,
 * Handler and Looper.
 */
package app.signin.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import app.connection.ConnectionResult;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.w0_2;
import com.google.android.gms.common.internal.d0_2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import signin.NoOptions;

@RunWith(RobolectricTestRunner.class)
public class SignInParcelsTest {
    /**
     * Generic over the creator's type so each test gets the concrete class back without a cast;
     * the value written only needs to be Parcelable.
     */
    static <T extends Parcelable> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinding is required: after writing, the position sits at the end and the creator would
        // read nothing.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // Equal size and position means the reader consumed exactly what the writer produced; a
        // field written but not read, or read twice, leaves them unequal.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return copy;
    }

    @Test
    public void signInResponseSurvivesAParcelAndReportsItsStatus() {
        SignInResponse copy = roundTrip(new SignInResponse(3, 0, new Intent("sign.in")), SignInResponse.CREATOR);
        assertEquals(3, copy.code);
        assertEquals("sign.in", copy.data.getAction());
        // The two responses differ in code, result code and intent; one reports Status.m and the
        // other Status.q, so both outcomes of getStatus are pinned.
        assertSame(Status.m, copy.getStatus());
        // A null intent must come back as null, so the parcel format has to record its absence
        // rather than write an empty Intent.
        SignInResponse canceled = roundTrip(new SignInResponse(1, -1, null), SignInResponse.CREATOR);
        assertEquals(-1, canceled.resultCode);
        assertNull(canceled.data);
        assertSame(Status.q, canceled.getStatus());
    }

    @Test
    public void grantedScopesResultSurvivesAParcelAndReportsItsStatus() {
        ArrayList<String> scopes = new ArrayList<>(List.of("email", "profile"));
        GrantedScopesResult copy = roundTrip(new GrantedScopesResult("ann", scopes), GrantedScopesResult.CREATOR);
        assertEquals("ann", copy.accountName);
        assertEquals(scopes, copy.scopes);
        assertSame(Status.m, copy.getStatus());
        // Same scopes with a null account name gives Status.q, so the status turns on the name
        // being present.
        assertSame(Status.q, roundTrip(new GrantedScopesResult(null, scopes), GrantedScopesResult.CREATOR).getStatus());
    }

    @Test
    public void configResultAndResultBundleSurviveAParcel() {
        ConfigResult config = roundTrip(new ConfigResult(7, new d0_2()), ConfigResult.CREATOR);
        assertEquals(7, config.statusCode);
        // Only presence is checked; the resolution's own fields are not compared.
        assertTrue(config.resolution != null);
        // The null details field checks that an absent trailing object also round-trips as null.
        SignInResultBundle bundle = roundTrip(new SignInResultBundle(2, new ConnectionResult(4, "no"), null), SignInResultBundle.CREATOR);
        assertEquals(2, bundle.code);
        assertEquals(4, bundle.signInResult.statusCode);
        assertEquals("no", bundle.signInResult.message);
        assertNull(bundle.details);
    }

    @Test
    public void callbacksStubAnswersKnownCodesAndRefusesUnknownOnes() throws Exception {
        List<SignInResultBundle> delivered = new ArrayList<>();
        // The stub gets a main-looper Handler, which is why the test idles that looper before
        // counting deliveries.
        w0_2 stub = new w0_2(new Handler(Looper.getMainLooper())) {
            @Override
            public void a(SignInResultBundle bundle) {
                delivered.add(bundle);
            }
        };
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The token must match the descriptor the stub enforces; the 1 that follows precedes the
        // bundle, as AIDL writes a non-null parcelable.
        data.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
        data.writeInt(1);
        new SignInResultBundle(5, null, null).writeToParcel(data, 0);
        data.setDataPosition(0);
        // Code 8 is the transaction the stub turns into a call of a; true means it handled the
        // call.
        assertTrue(stub.transact(8, data, reply, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, delivered.size());
        assertEquals(5, delivered.get(0).code);
        reply.setDataPosition(0);
        // readException throws if the stub wrote an exception into the reply, so passing this line
        // means the call reported success.
        reply.readException();

        Parcel status = Parcel.obtain();
        status.writeInt(0);
        status.setDataPosition(0);
        // zaa is called directly: code 4 with a status int is accepted, code 5 is refused, and
        // neither reaches a, as the count stays at one.
        assertTrue(stub.zaa(4, status, Parcel.obtain(), 0));
        assertFalse(stub.zaa(5, Parcel.obtain(), Parcel.obtain(), 0));
        assertEquals(1, delivered.size());
    }

    @Test
    public void noOptionsInstancesAreAllEqual() {
        // Any NoOptions equals the shared INSTANCE and hashes the same, keeping the equals and
        // hashCode contract, while an unrelated type is not equal.
        assertEquals(NoOptions.INSTANCE, new NoOptions());
        assertEquals(NoOptions.INSTANCE.hashCode(), new NoOptions().hashCode());
        assertNotEquals(NoOptions.INSTANCE, "options");
    }
}
