/*
 * Wraps Google Play Games sign-in, achievements and leaderboards, and sends cloud saves through
 * FirebaseStorageManager. The host activity has to forward onResume, which tries a silent sign-in,
 * and onActivityResult, which carries the result of the interactive sign-in that signIn starts.
 * Both paths end in onConnect or onDisconnected. onConnect builds the achievements and
 * leaderboards clients, starts the Firebase sign-in and cloud load, opens any UI the sign-in was
 * requested for and sends SIGNIN to native code. onDisconnected clears the clients, signs out of
 * Firebase and sends SIGNOUT.
 */
package com.evvolia.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.evvolia.eightblockwood.R;

import org.cocos2dx.cpp.AppActivity;

public class GooglePlayService
{
    /**
     * Only RC_SIGN_IN is handled in onActivityResult. The results of the two UI request codes are
     * not read.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_ACHIEVEMENT_UI = 9003;
    private static final int RC_LEADERBOARD_UI = 9004;

    private String TAG = "GooglePlayService";

    /**
     * Compared by reference in onConnect to skip setup when the same account object arrives again.
     */
    private GoogleSignInAccount mSignedInAccount = null;
    private GoogleSignInClient mGoogleSignInClient = null;
    private AchievementsClient mAchievementsClient = null;
    private LeaderboardsClient mLeaderboardsClient = null;

    private FirebaseStorageManager _firebaseStorageManager = null;

    Activity _activity = null;

    /**
     * Holds the MESSAGE ordinal that started an interactive sign-in, so onConnect can open the
     * screen that was asked for. It falls back to SIGNIN afterwards.
     */
    private int _signInWith = AppActivity.MESSAGE.SIGNIN.ordinal();
    byte[] _multiData = null;

    public GooglePlayService(Activity instance) {
        _activity = instance;

        _firebaseStorageManager = new FirebaseStorageManager();

        // The web client ID is needed so the signed-in account carries a server auth code for the
        // Firebase credential exchange.
        mGoogleSignInClient = GoogleSignIn.getClient(_activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestServerAuthCode(instance.getString(R.string.default_web_client_id))
                        .build());
    }

    public void onResume() {
        // A silent sign-in runs on every resume, and its outcome always reaches native code as
        // SIGNIN or SIGNOUT.
        signInSilently();
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Google Sign-in
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // A null result returns without notifying native code of either sign-in or sign-out.
            if (result == null)
                return;
            if (result.isSuccess()) {
                onConnect(result.getSignInAccount());
            }
            else {
                // Any unsuccessful result, including a user cancel, is treated as a sign-out.
                onDisconnected();
            }
        }
    }

    private void signInSilently() {
        if(_activity == null) return;

        mGoogleSignInClient.silentSignIn().addOnCompleteListener(_activity,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            onConnect(task.getResult());
                        }
                        else {
                            // With no cached account, a resume ends here, which also signs
                            // Firebase out and sends SIGNOUT.
                            onDisconnected();
                        }
                    }
                });
    }

    /**
     * For example, signIn(SHOW_ACHIEVEMENTS.ordinal(), null) stores that ordinal, and once the
     * result comes back through onActivityResult, onConnect opens the achievements screen.
     */
    public void signIn(int signInWith, byte[] data) {
        _signInWith = signInWith;
        _multiData = data;

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        _activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void signOut() {
        mGoogleSignInClient.signOut().addOnCompleteListener(_activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                onDisconnected();
            }
        });
    }

    private void onConnect(GoogleSignInAccount googleSignInAccount) {
        // The same account object passed twice does nothing the second time, so repeated resumes
        // do not resend SIGNIN or rerun the Firebase load. A different instance reruns the whole
        // setup.
        if (mSignedInAccount != googleSignInAccount) {
            mSignedInAccount = googleSignInAccount;

            mAchievementsClient = Games.getAchievementsClient(_activity, mSignedInAccount);
            mLeaderboardsClient = Games.getLeaderboardsClient(_activity, mSignedInAccount);

            _firebaseStorageManager.onConnected(mSignedInAccount);

            // The screen opens only because the clients were created just above, since both show
            // methods return early on a null client.
            if(_signInWith == AppActivity.MESSAGE.SHOW_ACHIEVEMENTS.ordinal())
                showAchievements();
            else if(_signInWith == AppActivity.MESSAGE.SHOW_LEADERBOARDS.ordinal())
                showLeaderboards();

            JNIManager.receive(AppActivity.MESSAGE.SIGNIN.ordinal());

            // The reset ensures a later silent sign-in on resume does not reopen the requested
            // screen.
            _signInWith = AppActivity.MESSAGE.SIGNIN.ordinal();
        }
    }

    private void onDisconnected() {
        mSignedInAccount = null;
        mAchievementsClient = null;
        mLeaderboardsClient = null;

        _firebaseStorageManager.onDisconnected();

        JNIManager.receive(AppActivity.MESSAGE.SIGNOUT.ordinal());
    }

    private boolean isSignedIn() {
        if(_activity == null) return false;

        // This checks the device's last signed-in Google account, not mSignedInAccount, which is
        // why callers also test their client for null.
        return GoogleSignIn.getLastSignedInAccount(_activity) != null;
    }

    public void showAchievements() {
        if(_activity == null) return;
        // The client is null until onConnect runs, so calling this before sign-in does nothing.
        if(mAchievementsClient == null) return;

        mAchievementsClient.getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        _activity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                    }
                });
    }

    public void unlockAchievement(final String achiID) {
        Log("unlock achievement");

        if(!isSignedIn()) return;
        if(mAchievementsClient == null) return;

        Log("unlock achievement unlocking");

        mAchievementsClient.unlockImmediate(achiID)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if(task.isSuccessful()) {
                            Log("unlockAchievement success");
                            // Native code is told the achievement ID only when the server accepts
                            // the unlock.
                            JNIManager.callbackAchievement(achiID);
                        }
                        else {
                            Log("unlockAchievement fail");
                        }
                    }
                });
    }

    public void setStepsAchievement(final String achiID, final int step) {
        // Zero or negative steps are dropped. setStepsImmediate sets the progress to at least step
        // rather than adding to it.
        if(step <= 0) return;
        if(mAchievementsClient == null) return;

        mAchievementsClient.setStepsImmediate(achiID, step)
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if(task.isSuccessful()) {
                            Log("setStepsAchievements success : " + step);
                            JNIManager.callbackAchievement(achiID);
                        }
                        else {
                            Log("setStepsAchievements fail : " + step);
                        }
                    }
                });
    }

    public void showLeaderboards() {
        if(!isSignedIn()) return;
        if(mLeaderboardsClient == null) return;

        mLeaderboardsClient.getAllLeaderboardsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        _activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
    }

    public void showLeaderBoard(String id) {
        // Only a non-null client is required here, with no isSignedIn check.
        if(mLeaderboardsClient == null) return;

        mLeaderboardsClient.getLeaderboardIntent(id)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        _activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
    }

    public void submitLeaderboard(String leaderboardId, int score) {
        if(!isSignedIn()) return;
        if(mLeaderboardsClient == null) return;

        // The score is submitted with no completion listener, so native code gets no result.
        mLeaderboardsClient.submitScore(leaderboardId, score);
    }

    public void saveSavedGame(String str) {
        // Encoded with the platform default charset, so FirebaseStorageManager.loadFile decodes
        // the same text back.
        byte[] bytes = str.getBytes();

        _firebaseStorageManager.saveFile(bytes);
    }

    private void Log(String str) {
        Log.d(TAG, str);
    }
}
