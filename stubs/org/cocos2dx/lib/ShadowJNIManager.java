// Stand-in for the native game's side of JNIManager: a Robolectric shadow of the native methods that
// the Java side calls. It logs each call and keeps it, in order, in a list that tests read.
package org.cocos2dx.lib;

import android.util.Log;

import com.evvolia.utils.JNIManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIManager.class)
public class ShadowJNIManager
{
    /** What the game received: a message's name, with its text or an achievement's id after a space. */
    public static final List<String> received = new ArrayList<>();

    private static void keep(String call) {
        Log.d("NativeGame", call);
        received.add(call);
    }

    @Implementation
    protected static void receive(int msg) {
        keep(AppActivity.MESSAGE.values()[msg].name());
    }

    @Implementation
    protected static void receiveChar(int msg, String value) {
        keep(AppActivity.MESSAGE.values()[msg].name() + " " + value);
    }

    @Implementation
    protected static void callbackAchievement(String id) {
        keep("ACHIEVEMENT " + id);
    }
}
