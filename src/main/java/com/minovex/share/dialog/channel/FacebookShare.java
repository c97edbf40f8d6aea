/*
 * Wraps the Facebook SDK ShareDialog to post a single bitmap with a hashtag. The constructor
 * creates a CallbackManager and registers a result callback with it. In the Facebook SDK, results
 * reach that callback only after the host forwards its activity results to this manager, which
 * getCallbackManager exposes. Every outcome runs the optional Callback, and success and error also
 * show a toast. The Callback field is read only when a result arrives, so it can be set any time
 * before then.
 */
package com.minovex.share.dialog.channel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.beatles.puzzle.nonogram.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.minovex.crash.callback.Callback;

public class FacebookShare {
    private final CallbackManager callbackManager;
    private final ShareDialog shareDialog;
    private Callback callback;

    public FacebookShare(Activity activity) {
        shareDialog = new ShareDialog(activity);
        // One manager per instance; results from this share go only to the callback registered on
        // it.
        callbackManager = CallbackManager.Factory.create();
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result loginResult) {
                        if (callback != null) {
                            callback.invoke();
                        }
                        // The toast uses the Activity captured by the constructor for both its
                        // context and the message string.
                        Toast.makeText(
                                activity,
                                activity.getResources().getString(R.string.share_success),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.invoke();
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (callback != null) {
                            callback.invoke();
                        }
                        Toast.makeText(
                                activity,
                                activity.getResources().getString(R.string.share_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void sharePhoto(Bitmap bitmap) {
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();
        // The content holds one photo and a fixed hashtag; show() then opens Facebook's share UI,
        // with the registered callback handling the result.
        SharePhotoContent content =
                new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .setShareHashtag(new ShareHashtag.Builder().setHashtag("\n#Nonogram").build())
                        .build();
        shareDialog.show(content);
    }
}
