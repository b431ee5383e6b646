/*
 * Keeps one cloud save file per Firebase user in Firebase Storage, reached through a Play Games
 * sign-in. onConnected trades the account's server auth code for a Firebase credential, and a
 * successful Firebase sign-in runs loadFile, which downloads the save and hands it to native code
 * as text through JNIManager.receiveChar. Two persisted flags gate the flow: bFirstTime allows the
 * download until a load succeeds or finds no file, and bCloudSaveRight keeps saveFile from
 * uploading until then, so no upload replaces the cloud file before it has been read once. The
 * in-memory flags bCloudLoading and bCloudSaving keep at most one download and one upload in
 * flight. GdprManager.activity must be set before construction.
 */
package com.evvolia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PlayGamesAuthProvider;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.evvolia.util.GdprManager;

import org.cocos2dx.cpp.AppActivity;

public class FirebaseStorageManager
{
    private final String KEY_FIRST_TIME = "FIREBASE_STORAGE_FIRST_TIME";
    private final String KEY_SAVE_RIGHT = "FIREBASE_STORAGE_SAVE_RIGHT";
    private final String PREFS_NAME = "FIREBASE_STORAGE_CLOUD_LOADING";

    /**
     * True until a cloud load succeeds or reports that no file exists. It is read from disk with a
     * default of true, so a fresh install starts by downloading.
     */
    public boolean bFirstTime;
    /**
     * Defaults to false on disk, so saveFile does nothing until loadFile has finished once with a
     * usable outcome.
     */
    public boolean bCloudSaveRight;

    /**
     * These three flags are session-only and are not persisted, so each new instance starts with
     * all of them false.
     */
    public boolean bCloudLoading = false;
    public boolean bCloudSaveCompleteOnce = false;
    public boolean bCloudSaving = false;

    public FirebaseStorageManager() {
        // Both flags live in the PREFS_NAME preferences file.
        SharedPreferences pref = GdprManager.activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        bFirstTime = pref.getBoolean(KEY_FIRST_TIME, true);
        bCloudSaveRight = pref.getBoolean(KEY_SAVE_RIGHT, false);

        bCloudLoading = false;
        bCloudSaveCompleteOnce = false;
        bCloudSaving = false;
    }

    private void firebaseAuthWithPlayGames(GoogleSignInAccount acct) {

        // The server auth code exists only because GooglePlayService builds its sign-in options
        // with requestServerAuthCode.
        AuthCredential credential = PlayGamesAuthProvider.getCredential(acct.getServerAuthCode());

        // The listener is registered with the activity, so the Tasks API drops it if that activity
        // stops before the sign-in finishes.
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(GdprManager.activity,
                new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        // A failed Firebase sign-in is ignored, so no load runs and uploads stay
                        // blocked until a later successful sign-in.
                        if (task.isSuccessful()) {
                            // Signed in to Firebase; fetch the cloud save.
                            loadFile();
                        }
                    }
                });
    }

    public void onConnected(GoogleSignInAccount acct) {
        firebaseAuthWithPlayGames(acct);
    }

    public void onDisconnected() {
        // After this, getCurrentUser returns null, so saveFile releases its lock and returns
        // without uploading.
        FirebaseAuth.getInstance().signOut();
    }

    public void saveFile(byte[] data)
    {
        if(data == null) return;
        if(!bCloudSaveRight) return;
        // After one successful upload, every later call returns here for the life of this
        // instance.
        if(bCloudSaveCompleteOnce) return;
        if(bCloudSaving) return;

        // The lock is taken before the user lookup, so it has to be released on the null-user path
        // just below.
        bCloudSaving = true;

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        FirebaseUser user = firebaseAuth.getCurrentUser();
        if(user == null) {
            bCloudSaving = false;
            return;
        }
        String uid = user.getUid();

        FirebaseStorage storage = FirebaseStorage.getInstance("gs://storage-bucket.example");
        StorageReference storageRef = storage.getReference();

        // This is the same per-user path that loadFile reads, so an upload replaces the object a
        // later load returns.
        StorageReference saveFileRef = storageRef.child("user/" + uid + "/mxsave.dat");
        UploadTask uploadTask = saveFileRef.putBytes(data);

        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // Handle unsuccessful uploads
                bCloudSaving = false;
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                bCloudSaveCompleteOnce = true;
                bCloudSaving = false;
            }
        });
    }

    void loadFile() {
        if(!bFirstTime) return;
        if(bCloudLoading) return;
        bCloudLoading = true;

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        FirebaseUser user = firebaseAuth.getCurrentUser();
        // This assumes a signed-in Firebase user, which holds because the only caller runs it
        // after signInWithCredential succeeds.
        String uid = user.getUid();

        FirebaseStorage storage = FirebaseStorage.getInstance("gs://storage-bucket.example");
        StorageReference storageRef = storage.getReference();

        StorageReference saveFileRef = storageRef.child("user/" + uid + "/mxsave.dat");
        // The download is capped at 1024 * 1024 = 1,048,576 bytes, and a larger object ends in the
        // failure listener.
        saveFileRef.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                // The bytes are decoded with the platform default charset, which matches the
                // str.getBytes() encoding in GooglePlayService.saveSavedGame.
                String res = new String(bytes);
                JNIManager.receiveChar(AppActivity.MESSAGE.LOAD_SAVEDGAME.ordinal(), res);
                bCloudLoading = false;
                bFirstTime = false;
                bCloudSaveRight = true;

                SharedPreferences.Editor editor = GdprManager.activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
                editor.putBoolean(KEY_FIRST_TIME, false);
                editor.putBoolean(KEY_SAVE_RIGHT, true);
                // commit writes synchronously, so both flags are on disk before this callback
                // returns.
                editor.commit();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // Handle any errors
                int errorCode = ((StorageException) exception).getErrorCode();

                // For any error other than a missing object, bFirstTime stays true, so the next
                // sign-in tries the download again and uploads stay blocked.
                bCloudLoading = false;

                // No save on the server yet: allow uploading from now on
                if(errorCode == StorageException.ERROR_OBJECT_NOT_FOUND) {
                    bFirstTime = false;
                    bCloudSaveRight = true;

                    SharedPreferences.Editor editor = GdprManager.activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
                    editor.putBoolean(KEY_FIRST_TIME, false);
                    editor.putBoolean(KEY_SAVE_RIGHT, true);
                    editor.commit();
                }
            }
        });
    }
}
