/*
 * Bridges the native game's requests to Google Play services. onCreate publishes the activity
 * through two static fields and builds one GooglePlayService and a main-thread Handler. That
 * handler turns each message's what into a MESSAGE and calls the matching GooglePlayService method
 * with arguments read from the message's Bundle. onResume and onActivityResult forward to the same
 * GooglePlayService, so onCreate must run before any message or callback arrives.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evvolia.util.GdprManager;
import com.evvolia.utils.GooglePlayService;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. Messages that the native game sends through JNIManager arrive at
 * sendHandler, which hands each to GooglePlayService.
 */
public class AppActivity extends Cocos2dxActivity
{
    /** Shared with the native game by ordinal: keep the order. */
    public enum MESSAGE {
        /**
         * Ordinals run from SIGNIN at 0 to LOAD_SAVEDGAME at 9, and the handler maps msg.what back
         * through values(), so a what of 3 means UNLOCK_ACHIEVEMENT.
         */
        SIGNIN,
        SIGNOUT,
        SHOW_ACHIEVEMENTS,
        UNLOCK_ACHIEVEMENT,
        SET_STEPS_ACHIEVEMENT,
        SHOW_LEADERBOARDS,
        SHOW_LEADERBOARD,
        SUBMIT_LEADERBOARD,
        SAVE_SAVEDGAME,
        LOAD_SAVEDGAME
    }

    /**
     * Null until the first onCreate; each new activity's onCreate replaces it.
     */
    public static AppActivity Instance = null;

    public Handler sendHandler = null;

    private GooglePlayService googlePlayService = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Instance = this;
        GdprManager.activity = this;

        googlePlayService = new GooglePlayService(this);

        // Bound to the main looper, so every call below runs on the UI thread, whatever thread
        // posted the message.
        sendHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The keys are the ones JNIManager.send writes.
                Bundle data = msg.getData();

                // Drops a what outside 0 to 9, such as -1 or 10, instead of letting values() throw
                // ArrayIndexOutOfBoundsException.
                if(msg.what < 0 || msg.what >= MESSAGE.values().length) return;

                switch (MESSAGE.values()[msg.what]) {
                    case SIGNIN:
                        // Bundle.getInt gives 0 for an absent key, and 0 is SIGNIN's own ordinal;
                        // a missing byte array arrives as null.
                        googlePlayService.signIn(data.getInt("int0"), data.getByteArray("bytearray0"));
                        break;
                    case SIGNOUT:
                        googlePlayService.signOut();
                        break;
                    case SHOW_ACHIEVEMENTS:
                        googlePlayService.showAchievements();
                        break;
                    case UNLOCK_ACHIEVEMENT:
                        googlePlayService.unlockAchievement(data.getString("str0"));
                        break;
                    case SET_STEPS_ACHIEVEMENT:
                        googlePlayService.setStepsAchievement(data.getString("str0"), data.getInt("int0"));
                        break;
                    case SHOW_LEADERBOARDS:
                        googlePlayService.showLeaderboards();
                        break;
                    case SHOW_LEADERBOARD:
                        googlePlayService.showLeaderBoard(data.getString("str0"));
                        break;
                    case SUBMIT_LEADERBOARD:
                        googlePlayService.submitLeaderboard(data.getString("str0"), data.getInt("int0"));
                        break;
                    case SAVE_SAVEDGAME:
                        googlePlayService.saveSavedGame(data.getString("str0"));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        googlePlayService.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens started for result, such as sign-in with request code 9001 in the
        // tests, reach GooglePlayService only through this call.
        googlePlayService.onActivityResult(requestCode, resultCode, data);
    }
}
