// Stand-in for Google Play Games' AchievementsClient (a game server, not rebuilt): the screen is an
// Intent, and unlocks and steps succeed while the device has a network and fail without one.
package com.google.android.gms.games;

import android.app.ActivityThread;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class AchievementsClient
{
    public Task<Intent> getAchievementsIntent() {
        return Task.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
    }

    public Task<Void> unlockImmediate(String id) {
        return whenOnline(null);
    }

    public Task<Boolean> setStepsImmediate(String id, int numSteps) {
        return whenOnline(true);
    }

    private static <T> Task<T> whenOnline(T result) {
        NetworkInfo network = ActivityThread.currentApplication()
                .getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) return Task.forException(new IOException("No network"));
        return Task.forResult(result);
    }
}
