package com.minovex.activityrecordscreen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minovex.record.manager.PlaybackController;
import com.minovex.record.manager.RecordManager;
import com.minovex.record.util.RecordUtils;

import java.io.File;

/**
 * Debug screen that replays a user's record. The record is a local file (a path, or a name in the
 * local record folder) or else is downloaded from the upload address. The PlaybackController
 * loads it, hands its question to the callback given to RecordUtils.openRecordActivity (which
 * opens the recorded screen) and replays the touches there with the PaintingView trail.
 */
public class DebugUserRecordActivity extends Activity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_CLASS_NAME = "className";

    public static void start(Context context, String url, String className) {
        Intent intent = new Intent(context, DebugUserRecordActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_CLASS_NAME, className);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = resolveRecord(getIntent().getStringExtra(EXTRA_URL));
        TextView pathText = new TextView(this);
        pathText.setText("record path : " + url);
        setContentView(pathText);

        PlaybackController controller = RecordManager.Companion.getInstance().getRecordQueue();
        // A new screen would start a second playback of the same record.
        if (controller != null && url != null && savedInstanceState == null) {
            controller.startPlayback(url, this, getIntent().getStringExtra(EXTRA_CLASS_NAME));
        }
    }

    /**
     * An existing file, then the record name (after its type in the debug screen's "type/name"
     * form) in the record folder, then a full address; else that name at the upload address. A
     * record is saved and uploaded under its name alone.
     */
    @Nullable
    private String resolveRecord(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (new File(url).isFile()) {
            return url;
        }
        String name = url.substring(url.indexOf('/') + 1);
        File local = new File(RecordUtils.INSTANCE.getRecordDir(this, "record"), name);
        if (local.isFile()) {
            return local.getAbsolutePath();
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return RecordManager.Companion.getInstance().getUploadUrl() + name;
    }
}
