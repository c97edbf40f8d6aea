/*
 * A process-wide singleton that builds ShareResultDialog instances for three kinds of content: an
 * image resource, a GameData board, or an image URL string. It also keeps the Facebook
 * CallbackManager from the most recent Facebook share started in any of those dialogs. Each dialog
 * gets a listener that overwrites the stored manager when its Facebook button is pressed. Callers
 * read the manager with getCallbackManager and drop it with clear. Only one manager is held, so a
 * newer share replaces an older one.
 */
package com.minovex.share.dialog;

import android.content.Context;
import android.text.SpannableString;

import androidx.annotation.NonNull;

import com.facebook.CallbackManager;
import com.minovex.crash.callback.ValueCallback;
import com.minovex.data.bean.GameData;

public class ShareDialogManager {

    /**
     * Null until some dialog's Facebook button is pressed, and null again after clear.
     */
    private CallbackManager callbackManager;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final ShareDialogManager INSTANCE = new ShareDialogManager();
    }

    public static ShareDialogManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void clear() {
        callbackManager = null;
    }

    /**
     * The int resource becomes the dialog's image source for Glide; gameData is null, so the image
     * branch of the dialog is used.
     */
    public ShareResultDialog createDialog(@NonNull Context context, int resource,SpannableString str,boolean isDualShareImg) {
        ShareResultDialog shareResultDialog = new ShareResultDialog(context, resource, null,str,isDualShareImg);
        shareResultDialog.setResultListener(
                new ValueCallback<CallbackManager>() {
                    @Override
                    public void accept(CallbackManager callbackManager) {
                        ShareDialogManager.this.callbackManager = callbackManager;
                    }
                });

        return shareResultDialog;
    }

    /**
     * With a null image source and dual mode off, the dialog draws the board in its mini view
     * instead.
     */
    public ShareResultDialog createGameDialog(@NonNull Context context, GameData gameData,SpannableString str) {
        ShareResultDialog shareResultDialog = new ShareResultDialog(context, null, gameData,str,false);
        shareResultDialog.setResultListener(
                new ValueCallback<CallbackManager>() {
                    @Override
                    public void accept(CallbackManager callbackManager) {
                        ShareDialogManager.this.callbackManager = callbackManager;
                    }
                });

        return shareResultDialog;
    }

    /**
     * Same as createDialog, except that the source is a String, which Glide loads as a URL or
     * path.
     */
    public ShareResultDialog createUrlDialog(@NonNull Context context, String resource,SpannableString str,boolean isDualShareImg) {
        ShareResultDialog shareResultDialog = new ShareResultDialog(context, resource, null,str,isDualShareImg);
        shareResultDialog.setResultListener(
                new ValueCallback<CallbackManager>() {
                    @Override
                    public void accept(CallbackManager callbackManager) {
                        ShareDialogManager.this.callbackManager = callbackManager;
                    }
                });

        return shareResultDialog;
    }

    public CallbackManager getCallbackManager(){
        return callbackManager;
    }


}
