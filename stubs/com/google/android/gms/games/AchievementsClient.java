// Stand-in for Google Play Games' AchievementsClient (a game server, not rebuilt): the screen is an
// Intent, and unlocks and steps succeed.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class AchievementsClient
{
    public Task<Intent> getAchievementsIntent() {
        return Task.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
    }

    public Task<Void> unlockImmediate(String id) {
        return Task.forResult(null);
    }

    public Task<Boolean> setStepsImmediate(String id, int numSteps) {
        return Task.forResult(true);
    }
}
