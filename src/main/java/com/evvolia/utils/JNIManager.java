/*
 * Bridges Java and the native game code. The native methods are implemented in the native library:
 * the receive variants and callbackAchievement push events into the game, and the getters read
 * game state. The static send overloads go the other way and post a Message to
 * AppActivity.Instance.sendHandler, whose what field is the message code and whose Bundle holds
 * the payload under fixed keys. The remaining helpers report the app name, version, language and
 * network country. AppActivity.Instance has to exist before any send call.
 */
package com.evvolia.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evvolia.plugins.R;

import java.util.Locale;

import org.cocos2dx.cpp.AppActivity;

public class JNIManager
{
    /**
     * The msg argument is an AppActivity.MESSAGE ordinal, as every caller in this package passes.
     */
    public static native void receive(int msg);
    public static native void receiveInt(int msg, int value);
    public static native void receiveChar(int msg, String value);
    public static native void receiveByte(int msg, byte[] value);
    public static native int getNetworkVersion();
    public static native void callbackAchievement(String id);
    public static native void gameStart(boolean bStart, byte[] noise, byte[] noise2);
    public static native String getStr(String key);
    public static native int getLoseCount();
    public static native int getWinCount();
    public static native int getMapLevel();
    public static native int getMode();

    public static void send(int msg) {
        // Posts a message with only what set and no Bundle.
        AppActivity.Instance.sendHandler.sendEmptyMessage(msg);
    }

    public static void send(int msg, int value) {
        Bundle bundle = new Bundle();
        // Payload keys follow a position scheme: ints go under int0 and int1, strings under str0
        // to str2, and byte arrays under bytearray0. The handler has to read the same keys.
        bundle.putInt("int0", value);

        Message message = new Message();
        message.setData(bundle);
        message.what = msg;

        AppActivity.Instance.sendHandler.sendMessage(message);
    }

    public static void send(int msg, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("str0", value);

        Message message = new Message();
        message.setData(bundle);
        message.what = msg;

        AppActivity.Instance.sendHandler.sendMessage(message);
    }

    public static void send(int msg, String value, int value2) {
        Bundle bundle = new Bundle();
        bundle.putString("str0", value);
        bundle.putInt("int0", value2);

        Message message = new Message();
        message.setData(bundle);
        message.what = msg;

        AppActivity.Instance.sendHandler.sendMessage(message);
    }

    public static void send(int msg, String value, int value2, int value3) {
        Bundle bundle = new Bundle();
        bundle.putString("str0", value);
        bundle.putInt("int0", value2);
        // The second int goes under int1, beside the string in str0 and the first int in int0.
        bundle.putInt("int1", value3);

        Message message = new Message();
        message.setData(bundle);
        message.what = msg;

        AppActivity.Instance.sendHandler.sendMessage(message);
    }

    public static void send(int msg, String key, String value, String value2) {
        Bundle bundle = new Bundle();
        // The parameter named key is stored under the positional str0 key like any other string.
        bundle.putString("str0", key);
        bundle.putString("str1", value);
        bundle.putString("str2", value2);

        Message message = new Message();
        message.setData(bundle);
        message.what = msg;

        AppActivity.Instance.sendHandler.sendMessage(message);
    }

    public static void send(int msg, byte[] value) {
        Bundle bundle = new Bundle();
        bundle.putByteArray("bytearray0", value);

        Message message = new Message();
        message.setData(bundle);
        message.what = msg;

        AppActivity.Instance.sendHandler.sendMessage(message);
    }

    public static void send(int msg, int sender, byte[] value) {
        // value must be non-null here, because its length is logged before the Bundle is built.
        Log.d("AppActivity", "byte array : " + value.length);

        Bundle bundle = new Bundle();
        // sender shares the int0 key that the int-only overloads use for their value.
        bundle.putInt("int0", sender);
        bundle.putByteArray("bytearray0", value);

        Message message = new Message();
        message.setData(bundle);
        message.what = msg;

        AppActivity.Instance.sendHandler.sendMessage(message);
    }

    public static String getAppName() {
        // This R is the com.evvolia.plugins resource class, not the app module's R that
        // GooglePlayService uses.
        return AppActivity.Instance.getString(R.string.app_name);
    }

    public static String getVersionName() {
        String result = "";

        try {
            result = AppActivity.getContext().getPackageManager().getPackageInfo(AppActivity.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If the package lookup throws, result stays empty and is reported as 1.0.0.
        if(result.equals(""))
            result = "1.0.0";

        return result;
    }

    public static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        // Chinese is split by country: only zh in CN, with or without a script, maps to zhs. Every
        // other zh locale, such as zh_TW or zh_HK, maps to zht.
        if (language.equals("zh")) {
            if (Locale.getDefault().getCountry().equals("CN"))
                language = "zhs";
            else
                language = "zht";
        }

        // Any other language comes back as the bare code from Locale, for example "en" for
        // English.
        return language;
    }

    public static String getNational() {
        TelephonyManager telephonyManager = (TelephonyManager) AppActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the ISO country code of the current cellular network, which can be empty when
        // the device is not registered on one.
        return telephonyManager.getNetworkCountryIso();
    }
}
