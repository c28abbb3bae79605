// Stand-in for Play services' ApiException: a call that ended with a failed Status.
package com.google.android.gms.common.api;

public final class ApiException extends Exception {
    public ApiException(Status status) {
        super(status.code + ": " + status.message);
    }
}
