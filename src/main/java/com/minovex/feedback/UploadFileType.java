package com.minovex.feedback;

/**
 * Kind of a feedback attachment: a picked screenshot or a file such as the zipped crash log.
 */
public enum UploadFileType {
    IMAGES("images"),
    FILES("files");

    private final String field;

    UploadFileType(String field) {
        this.field = field;
    }

    /**
     * Form field the attachment is sent under.
     */
    public String getField() {
        return field;
    }
}
