package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the Facebook share SDK's SharePhoto (not served here).
 */
public class SharePhoto {
    /**
     * The real class also holds an image URL and caption.
     */
    private final Bitmap bitmap;

    private SharePhoto(Builder builder) {
        this.bitmap = builder.bitmap;
    }

    public static class Builder {
        private Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
