/*
 * Keeps one toast for the whole app: the first run makes a long one with this task's activity,
 * later runs only swap its text, and every run shows it.
 */
package tasks;

import android.app.Activity;
import android.widget.Toast;

import fennenia.xoglow.MainActivity;

/**
 * Shows text in MainActivity's reusable toast; run on the UI thread.
 */
public final class ToastTask implements Runnable {
    public final Activity activity;
    public final String text;

    public ToastTask(Activity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        if (MainActivity.toast == null) {
            MainActivity.toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
        } else {
            MainActivity.toast.setText(text);
        }
        MainActivity.toast.show();
    }
}
