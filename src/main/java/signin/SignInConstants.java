/*
 * Holds the OPTIONS ApiBuilder, and its static initializer also builds a second ApiBuilder and
 * "profile" and "email" Scopes without keeping references to them.
 */
package signin;

import client.ApiBuilder;

import com.google.android.gms.common.api.Scope;

public abstract class SignInConstants {
    public static final ApiBuilder OPTIONS = new ApiBuilder(9);

    static {
        new ApiBuilder(10);
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
