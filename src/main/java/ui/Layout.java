package ui;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds the activity and the banner view at the bottom of the screen. The banner is a plain
 * placeholder view (stand-in for the ad banner); UiTask shows it on the game screen only, and the
 * game board is lifted by boardCenterY so it stays clear of it.
 */
public final class Layout {
    public static Activity activity;
    public static View view;
    /**
     * Half the banner height in GL units (the screen is 2 units high).
     */
    public static float boardCenterY;

    public Layout(Activity activity) {
        Layout.activity = activity;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int bannerHeight = Math.round(50 * metrics.density);
        view = new View(activity);
        view.setBackgroundColor(Color.DKGRAY);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.round(320 * metrics.density), bannerHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(params);
        view.setVisibility(View.GONE);
        boardCenterY = metrics.heightPixels > 0 ? (float) bannerHeight / metrics.heightPixels : 0.0F;
    }

    /**
     * Called on the way from a game back to the main menu. Ad pacing hook; nothing to do here.
     */
    public static void showMenu() {
    }

    /**
     * Called on the way from a sub-menu or the lobby back to the main menu. Ad pacing hook; nothing
     * to do here.
     */
    public static void showNext() {
    }
}
