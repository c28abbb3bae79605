/*
 * Lazily creates a single ServiceClient on the first getService call, under the INSTANCE monitor,
 * and returns that same client to every later caller whatever context they pass.
 */
package app.util;

import android.content.Context;

import service.ServiceClient;

public final class ServiceHolder {

    public static final ServiceHolder INSTANCE = new ServiceHolder();
    public ServiceClient service = null;

    public static ServiceClient getService(Context context) {
        ServiceHolder serviceHolder = INSTANCE;
        ServiceClient result;
        synchronized (serviceHolder) {
            if (serviceHolder.service == null) {
                // The application context is preferred so the shared client does not hold a
                // short-lived context, and the given context is used when getApplicationContext
                // returns null.
                Context applicationContext = context.getApplicationContext();
                if (applicationContext == null) {
                    applicationContext = context;
                }
                serviceHolder.service = new ServiceClient(applicationContext, 0);
            }
            result = serviceHolder.service;
        }
        return result;
    }
}
