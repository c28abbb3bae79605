// Stand-in for a library's service client merged into one class by the shrinker; it keeps the
// context it works in.
package service;

import android.content.Context;

public final class ServiceClient {
    public final Context context;

    public ServiceClient(Context context, int kind) {
        this.context = context;
    }
}
