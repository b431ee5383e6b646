/*
 * Checks the silent sign-in that each new AppActivity tries: it tells the game SIGNOUT while no
 * account is stored, and SIGNIN once one has signed in.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import org.cocos2dx.lib.ShadowJNIManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest extends GameTest
{
    @Test
    public void startsAndSignsInSilentlyOnceAnAccountSignedIn() {
        // Started with no account: the silent sign-in failed.
        assertEquals(List.of("SIGNOUT"), ShadowJNIManager.received);

        signIn("start-player");
        // A new activity, with the received list cleared first.
        start();
        assertEquals(List.of("SIGNIN"), ShadowJNIManager.received);
    }
}
