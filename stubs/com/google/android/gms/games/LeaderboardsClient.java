// Stand-in for Google Play Games' LeaderboardsClient (a game server, not rebuilt): the screens are
// Intents, and submitted scores are kept in submittedScores, by leaderboard id.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient
{
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    public static final Map<String, Long> submittedScores = new HashMap<>();

    public Task<Intent> getAllLeaderboardsIntent() {
        return Task.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Task.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
    }

    public void submitScore(String leaderboardId, long score) {
        submittedScores.put(leaderboardId, score);
    }
}
