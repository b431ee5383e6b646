/*
 * Checks cloud saving against the in-memory storage stub. A sign-in marks the install as no longer
 * first-time and allows saving, and only the first SAVE_SAVEDGAME of a run reaches the player's
 * object. A cleared install loads that object back before the game hears SIGNIN. An oversized
 * object makes the load fail and leaves the flags unset.
 */
package com.evvolia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import org.cocos2dx.cpp.AppActivity.MESSAGE;
import org.cocos2dx.cpp.GameTest;
import org.cocos2dx.lib.ShadowJNIManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseStorageManagerTest extends GameTest
{
    private SharedPreferences flags() {
        return activity.getSharedPreferences("FIREBASE_STORAGE_CLOUD_LOADING", Context.MODE_PRIVATE);
    }

    /**
     * The path depends only on the player name, which the stubs turn into the Firebase uid.
     */
    private static StorageReference saveOf(String player) {
        return FirebaseStorage.getInstance("gs://storage-bucket.example").getReference()
                .child("user/" + player + "/mxsave.dat");
    }

    @Test
    public void savesOncePerRunAndLoadsOnAFreshInstall() {
        signIn("player-5");
        assertFalse(flags().getBoolean("FIREBASE_STORAGE_FIRST_TIME", true));
        assertTrue(flags().getBoolean("FIREBASE_STORAGE_SAVE_RIGHT", false));

        JNIManager.send(MESSAGE.SAVE_SAVEDGAME.ordinal(), "level=3");
        idle();
        JNIManager.send(MESSAGE.SAVE_SAVEDGAME.ordinal(), "level=4");
        idle();
        // The second save, level=4, never replaces the first; 1024 bytes is ample for these seven
        // bytes.
        assertEquals("level=3", new String(saveOf("player-5").getBytes(1024).getResult()));

        // Data cleared: a new activity signs the same player in silently and loads the save.
        flags().edit().clear().commit();
        start();
        assertEquals(List.of("LOAD_SAVEDGAME level=3", "SIGNIN"), ShadowJNIManager.received);
    }

    @Test
    public void aSaveOverOneMebibyteFailsTheLoadAndKeepsTheFirstTimeFlag() {
        // 1024 * 1024 + 1 is 1,048,577 bytes, one past a mebibyte.
        saveOf("player-6").putBytes(new byte[1024 * 1024 + 1]);
        signIn("player-6");
        assertEquals(List.of(), ShadowJNIManager.received);
        assertTrue(flags().getBoolean("FIREBASE_STORAGE_FIRST_TIME", true));
        assertFalse(flags().getBoolean("FIREBASE_STORAGE_SAVE_RIGHT", false));
    }
}
