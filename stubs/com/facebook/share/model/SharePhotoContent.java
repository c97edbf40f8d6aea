package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook share SDK's SharePhotoContent (not served here).
 */
public class SharePhotoContent {
    /**
     * Unlike the real class, no getPhotos() or getShareHashtag() reads these back.
     */
    private final List<SharePhoto> photos;
    private final ShareHashtag shareHashtag;

    private SharePhotoContent(Builder builder) {
        this.photos = new ArrayList<>(builder.photos);
        this.shareHashtag = builder.shareHashtag;
    }


    public static class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();
        private ShareHashtag shareHashtag;

        public Builder addPhoto(SharePhoto photo) {
            if (photo != null) {
                photos.add(photo);
            }
            return this;
        }

        public Builder setShareHashtag(ShareHashtag hashtag) {
            this.shareHashtag = hashtag;
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
