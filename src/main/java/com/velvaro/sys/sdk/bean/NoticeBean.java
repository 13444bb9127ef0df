/*
 * Holds one notice's large title, small title and content, set and read only through its
 * accessors. All three start null and nothing here checks them.
 */
package com.velvaro.sys.sdk.bean;

/**
 * One entry of the notice list SCCNoticeActvity shows.
 */
public class NoticeBean {
    private String maxTitle;
    private String smallTile;
    private String content;

    public String getMaxTitle() {
        return maxTitle;
    }

    public void setMaxTitle(String maxTitle) {
        this.maxTitle = maxTitle;
    }

    public String getSmallTile() {
        return smallTile;
    }

    public void setSmallTile(String smallTile) {
        this.smallTile = smallTile;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
