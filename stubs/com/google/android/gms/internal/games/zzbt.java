// Stand-in for Play Games' LeaderboardsClient: gives the intent of the leaderboards screen (which
// the run answers).
package com.google.android.gms.internal.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import games.AccountOptions;

public final class zzbt {
    public zzbt(Activity activity, AccountOptions options) {
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        TaskCompletionSource<Intent> source = new TaskCompletionSource<>();
        source.setResult(new Intent("games.SHOW_LEADERBOARDS"));
        return source.getTask();
    }
}
