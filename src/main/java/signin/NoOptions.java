/*
 * Option value with no fields and a single shared INSTANCE. equals accepts any NoOptions after
 * comparing fixed null pairs, and hashCode hashes a fixed array, so every instance gives the same
 * hash.
 */
package signin;

import com.google.android.gms.common.api.f_2;

import helpers.ObjectHelper;

import java.util.Arrays;

public final class NoOptions implements f_2 {
    public static final NoOptions INSTANCE = new NoOptions();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NoOptions)) {
            return false;
        }
        ((NoOptions) obj).getClass();
        // Every comparison here is between two nulls, so the outcome does not depend on either
        // instance.
        if (!ObjectHelper.equal(null, null) || !ObjectHelper.equal(null, null) || !ObjectHelper.equal(null, null) || !ObjectHelper.equal(null, null) || !ObjectHelper.equal(null, null)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The array is constant, so the hash is the same on every call and stays consistent with
        // equals.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
