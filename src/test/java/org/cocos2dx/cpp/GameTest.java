package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evvolia.utils.JNIManager;
import com.google.android.gms.auth.api.Auth;

import org.cocos2dx.lib.ShadowJNIManager;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Starts AppActivity as the host does and drives it as the native game does. */
public abstract class GameTest
{
    /**
     * Must match the request code that GooglePlayService opens the sign-in screen with.
     */
    protected static final int RC_SIGN_IN = 9001;

    protected AppActivity activity;

    /** Starts a new AppActivity; what the game received before it is forgotten. */
    @Before
    public void start() {
        // Cleared before the build, so what the start itself sends, such as a silent sign-in's
        // result, stays in received.
        ShadowJNIManager.received.clear();
        // setup() runs create, start and resume, as the host would.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Runs what JNIManager.send posted. */
    protected static void idle() {
        // Robolectric leaves posted messages queued until the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that the activity started for result since the last call, or null. */
    protected IntentForResult nextScreen() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Answers an opened sign-in screen; a null name gives a result that names no account. */
    protected void answerSignIn(IntentForResult screen, String name) {
        // Fails the test if the screen was opened for anything but sign-in.
        assertEquals(RC_SIGN_IN, screen.requestCode);
        Intent data = name == null ? new Intent() : new Intent().putExtra(Auth.EXTRA_ACCOUNT, name);
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, data);
    }

    /** A plain interactive sign-in as the game asks for it; forgets what the game received. */
    protected void signIn(String name) {
        JNIManager.send(AppActivity.MESSAGE.SIGNIN.ordinal());
        idle();
        answerSignIn(nextScreen(), name);
        ShadowJNIManager.received.clear();
    }
}
