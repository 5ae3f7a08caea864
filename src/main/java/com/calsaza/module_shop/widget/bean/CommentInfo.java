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
    private List<String> commentUrls;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getCommentUrls() {
        return commentUrls;
    }

    public void setCommentUrls(List<String> commentUrls) {
        this.commentUrls = commentUrls;
    }
}
