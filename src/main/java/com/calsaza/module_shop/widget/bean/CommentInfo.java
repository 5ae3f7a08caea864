package com.calsaza.module_shop.widget.bean;

import java.util.List;

/**
 * A comment on a goods: who wrote it, its text and pictures.
 */
public class CommentInfo {
    private String id;
    private String userNickName;
    private String iconUrl;
    private String content;
    /**
     * When the key is absent, Gson leaves this list null rather than empty, so check it before
     * iterating.
     */
    private List<String> commentUrls;

    public String getId() {
        return id;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getContent() {
        return content;
    }

    /**
     * This may return null.
     */
    public List<String> getCommentUrls() {
        return commentUrls;
    }
}
