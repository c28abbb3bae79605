// Stand-in for Play Games' GamesClient: records the view asked to show the games popups.
package com.google.android.gms.internal.games;

import android.app.Activity;
import android.view.View;

import games.AccountOptions;

public final class zzay {
    public static View popupView;

    public zzay(Activity activity, AccountOptions options) {
    }

    /** setViewForPopups. */
    public void setViewForPopups(View view) {
        popupView = view;
    }
}
