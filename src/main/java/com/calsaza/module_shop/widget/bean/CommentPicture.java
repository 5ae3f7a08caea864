package com.calsaza.module_shop.widget.bean;

/**
 * A picture added to a comment or refund: where it is stored (OSS) and the local file.
 */
public class CommentPicture {
    private String ossPath;
    private String localPath;

    /**
     * Both paths are fixed at construction. ossPath is what goes into a comment's comma-joined
     * pics.
     */
    public CommentPicture(String ossPath, String localPath) {
        this.ossPath = ossPath;
        this.localPath = localPath;
    }

    public String getOssPath() {
        return ossPath;
    }

    public String getLocalPath() {
        return localPath;
    }
}
