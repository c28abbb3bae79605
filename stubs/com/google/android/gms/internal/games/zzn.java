// Stand-in for Play Games' AchievementsClient: records what is unlocked and stepped, per account
// id, and gives the intent of the achievements screen (which the run answers).
package com.google.android.gms.internal.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;
import java.util.TreeMap;

import games.AccountOptions;

public final class zzn {
    /** Steps recorded per "account id/achievement id"; an unlock is recorded as -1. */
    public static final Map<String, Integer> recorded = new TreeMap<>();

    private final AccountOptions options;

    public zzn(Activity activity, AccountOptions options) {
        this.options = options;
    }

    public Task<Intent> getAchievementsIntent() {
        TaskCompletionSource<Intent> source = new TaskCompletionSource<>();
        source.setResult(new Intent("games.SHOW_ACHIEVEMENTS"));
        return source.getTask();
    }

    public void unlock(String id) {
        synchronized (recorded) {
            recorded.put(options.account.id + "/" + id, -1);
        }
    }

    public void increment(String id, int steps) {
        synchronized (recorded) {
            Integer done = recorded.get(options.account.id + "/" + id);
            recorded.put(options.account.id + "/" + id, done == null ? steps : done < 0 ? done : done + steps);
        }
    }
}
