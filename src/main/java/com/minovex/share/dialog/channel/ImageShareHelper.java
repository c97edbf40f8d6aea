/*
 * Shares a bitmap through the Android chooser. The bitmap is written as a PNG to a fixed file name
 * from FileUtils, turned into a content URI through the app's FileProvider authority, and sent in
 * an ACTION_SEND intent as EXTRA_STREAM. If any step yields null (no bitmap, no file, or no file
 * after writing), sharing is skipped without notice. An IOException is printed and reported to
 * CrashReporter.
 */
package com.minovex.share.dialog.channel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.beatles.puzzle.nonogram.R;
import com.minovex.common.utils.FileUtils;
import com.minovex.crash.CrashReporter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageShareHelper {
    private final Context context;
    private final Intent shareIntent;

    public ImageShareHelper(Context context) {
        this.context = context;
        // The intent is built once per helper, and shareBitmap adds its extras to it, so repeated
        // calls reuse and overwrite the same intent.
        shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
    }

    @Nullable
    private Uri saveBitmapToUri(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            return null;
        }
        // The fixed name means each share overwrites the previous image file.
        File file = FileUtils.getFile(context, "shareImgFile.png", false);
        if (file == null) {
            return null;
        }
        // The finally block closes the stream even if compress or flush throws; the IOException
        // then goes up to shareBitmap.
        BufferedOutputStream bytes = new BufferedOutputStream(new FileOutputStream(file));
        try {
            // PNG is lossless, so Android ignores the quality value of 100 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            bytes.flush();
        } finally {
            bytes.close();
        }
        if (!file.exists()) {
            return null;
        }
        // getUriForFile throws IllegalArgumentException when no provider with this authority
        // covers the file's location.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public void shareBitmap(Bitmap bitmap) {
        try {
            Uri imageUri = saveBitmapToUri(bitmap);
            if (imageUri == null) {
                return;
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/*");

            context.startActivity(Intent.createChooser(shareIntent, context.getResources().getText(R.string.active_lock_text)));
        } catch (IOException e) {
            e.printStackTrace();
            // The IOException is wrapped in a Throwable labelled "resourceToUri" before being
            // recorded.
            CrashReporter.getInstance().recordError(new Throwable("resourceToUri", e));
        }
    }
}
