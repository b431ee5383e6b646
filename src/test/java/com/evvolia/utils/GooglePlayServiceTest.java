/*
 * Drives GooglePlayService through JNIManager.send and the stubbed Play services. It then reads
 * what the game was told from ShadowJNIManager.received, and which screens the activity started
 * from Robolectric. The tests cover interactive sign-in with a screen to open afterwards, sign-out
 * reaching Firebase, and achievements and leaderboards, both while signed in and after SIGNOUT.
 */
package com.evvolia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.google.android.gms.games.LeaderboardsClient;
import com.google.firebase.auth.FirebaseAuth;

import org.cocos2dx.cpp.AppActivity.MESSAGE;
import org.cocos2dx.cpp.GameTest;
import org.cocos2dx.lib.ShadowJNIManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayServiceTest extends GameTest
{
    /**
     * Request codes that the achievements and leaderboard screens are expected to be started with.
     */
    private static final int RC_ACHIEVEMENT_UI = 9003;
    private static final int RC_LEADERBOARD_UI = 9004;

    @Test
    public void interactiveSignInOpensTheScreenItWasAskedFromOnce() {
        // Asks for sign-in, passing SHOW_ACHIEVEMENTS's ordinal, 2, as the screen to open once
        // signed in.
        JNIManager.send(MESSAGE.SIGNIN.ordinal(), MESSAGE.SHOW_ACHIEVEMENTS.ordinal(), new byte[] {1, 2});
        idle();
        IntentForResult screen = nextScreen();

        // A cancelled sign-in and, next, a result naming no account each tell the game SIGNOUT.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("SIGNOUT"), ShadowJNIManager.received);
        answerSignIn(screen, null);
        assertEquals(List.of("SIGNOUT", "SIGNOUT"), ShadowJNIManager.received);

        // Success tells the game SIGNIN and opens the achievements screen that the request named.
        answerSignIn(screen, "player-1");
        assertEquals("SIGNIN", ShadowJNIManager.received.get(2));
        assertEquals(RC_ACHIEVEMENT_UI, nextScreen().requestCode);

        // A second success on the same sign-in screen still signs in but opens nothing, so the
        // named screen opens only after the first.
        answerSignIn(screen, "player-1b");
        assertEquals("SIGNIN", ShadowJNIManager.received.get(3));
        assertNull(nextScreen());
    }

    @Test
    public void signOutReachesTheGameAndFirebase() {
        signIn("player-2");
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());

        JNIManager.send(MESSAGE.SIGNOUT.ordinal());
        idle();
        assertEquals(List.of("SIGNOUT"), ShadowJNIManager.received);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void achievementsCallBackAndShowOnlyWhenSignedIn() {
        signIn("player-3");
        JNIManager.send(MESSAGE.UNLOCK_ACHIEVEMENT.ordinal(), "first-win");
        // Both step calls target ten-wins, yet the expected list holds a single ACHIEVEMENT
        // ten-wins callback.
        JNIManager.send(MESSAGE.SET_STEPS_ACHIEVEMENT.ordinal(), "ten-wins", 0);
        JNIManager.send(MESSAGE.SET_STEPS_ACHIEVEMENT.ordinal(), "ten-wins", 3);
        JNIManager.send(MESSAGE.SHOW_ACHIEVEMENTS.ordinal());
        idle();
        assertEquals(List.of("ACHIEVEMENT first-win", "ACHIEVEMENT ten-wins"), ShadowJNIManager.received);
        assertEquals(RC_ACHIEVEMENT_UI, nextScreen().requestCode);

        // Offline, unlocks and steps fail and the game is not told of them.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        JNIManager.send(MESSAGE.UNLOCK_ACHIEVEMENT.ordinal(), "second-win");
        JNIManager.send(MESSAGE.SET_STEPS_ACHIEVEMENT.ordinal(), "ten-wins", 4);
        idle();
        assertEquals(2, ShadowJNIManager.received.size());

        // Both messages are posted before idle, so SHOW_ACHIEVEMENTS is handled after the
        // sign-out.
        JNIManager.send(MESSAGE.SIGNOUT.ordinal());
        JNIManager.send(MESSAGE.SHOW_ACHIEVEMENTS.ordinal());
        idle();
        assertNull(nextScreen());
    }

    @Test
    public void leaderboardsTakeScoresAndShowOnlyWhenSignedIn() {
        signIn("player-4");
        JNIManager.send(MESSAGE.SUBMIT_LEADERBOARD.ordinal(), "best-score", 120);
        JNIManager.send(MESSAGE.SHOW_LEADERBOARD.ordinal(), "best-score");
        idle();
        // The int 120 is stored as a long score.
        assertEquals(Long.valueOf(120), LeaderboardsClient.submittedScores.get("best-score"));
        IntentForResult board = nextScreen();
        assertEquals(RC_LEADERBOARD_UI, board.requestCode);
        assertEquals("best-score", board.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));

        JNIManager.send(MESSAGE.SHOW_LEADERBOARDS.ordinal());
        idle();
        board = nextScreen();
        assertEquals(RC_LEADERBOARD_UI, board.requestCode);
        // The all-leaderboards screen shares the request code but carries no leaderboard id.
        assertNull(board.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));

        JNIManager.send(MESSAGE.SIGNOUT.ordinal());
        // After SIGNOUT none of the three requests takes effect: no score is stored and no screen
        // opens.
        JNIManager.send(MESSAGE.SUBMIT_LEADERBOARD.ordinal(), "signed-out-score", 5);
        JNIManager.send(MESSAGE.SHOW_LEADERBOARD.ordinal(), "best-score");
        JNIManager.send(MESSAGE.SHOW_LEADERBOARDS.ordinal());
        idle();
        assertFalse(LeaderboardsClient.submittedScores.containsKey("signed-out-score"));
        assertNull(nextScreen());
    }
}
