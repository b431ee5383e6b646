/*
 * Checks JNIManager's plain answers: app name, version name, a language code from the default
 * Locale, and the network country code.
 */
package com.evvolia.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.cocos2dx.cpp.GameTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class JNIManagerTest extends GameTest
{
    @Test
    public void answersTheGamesQuestions() {
        assertEquals("Eight Block Wood", JNIManager.getAppName());
        assertEquals("1.0.3", JNIManager.getVersionName());

        // Simplified Chinese, given either by country CN or by the Hans script, maps to zhs;
        // TRADITIONAL_CHINESE, which is zh_TW, maps to zht; English stays en.
        Locale.setDefault(Locale.US);
        assertEquals("en", JNIManager.getLanguage());
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("zhs", JNIManager.getLanguage());
        Locale.setDefault(Locale.forLanguageTag("zh-Hans-CN"));
        assertEquals("zhs", JNIManager.getLanguage());
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        assertEquals("zht", JNIManager.getLanguage());

        // The country comes from TelephonyManager's network country ISO, returned as given.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("kr");
        assertEquals("kr", JNIManager.getNational());
    }
}
