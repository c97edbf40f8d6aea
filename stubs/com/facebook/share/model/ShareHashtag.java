package com.facebook.share.model;

/**
 * Stand-in for the Facebook share SDK's ShareHashtag (not served here).
 */
public class ShareHashtag {
    /**
     * Unlike the real class, no getHashtag() reads this back.
     */
    private final String hashtag;

    private ShareHashtag(Builder builder) {
        this.hashtag = builder.hashtag;
    }

    public static class Builder {
        private String hashtag;

        public Builder setHashtag(String hashtag) {
            this.hashtag = hashtag;
            return this;
        }

        public ShareHashtag build() {
            return new ShareHashtag(this);
        }
    }
}
