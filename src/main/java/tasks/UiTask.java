package tasks;

import android.view.View;

import ui.Layout;

/**
 * Work posted from the GL thread to the UI thread. 1 hides the banner (menus), 2 shows it (a game
 * starts), 3 follows an online win and 4 a sign-in; the Play Games work of those two is not part of
 * this build.
 */
public final class UiTask implements Runnable {
    public final int code;

    public UiTask(int code) {
        this.code = code;
    }

    @Override
    public void run() {
        if (code == 1) {
            Layout.view.setVisibility(View.GONE);
        } else if (code == 2) {
            Layout.view.setVisibility(View.VISIBLE);
        }
    }
}
