// Stand-in for Firebase Cloud Storage's UploadTask: an upload that has already finished.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask extends Task<UploadTask.TaskSnapshot>
{
    UploadTask(TaskSnapshot snapshot) {
        super(snapshot, null);
    }

    public static class TaskSnapshot
    {
    }
}
