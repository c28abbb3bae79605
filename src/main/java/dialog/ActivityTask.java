package dialog;

import android.app.Activity;

/**
 * Stand-in for the interstitial ad that TicTacToeGame posts after a number of wins. Ads are not
 * part of this build, so it shows nothing.
 */
public final class ActivityTask implements Runnable {
    public ActivityTask(Activity activity, int code) {
    }

    @Override
    public void run() {
    }
}
