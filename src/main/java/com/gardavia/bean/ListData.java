/*
 * Gson model of a live's detail, filled through its private fields; it has no setters, so other
 * code only reads it. HeBeiLiveDetail wraps it, HeBeiRecommedFragment reads id and title from each
 * recommended live, and HeBeiItemVideoAdapter reads picture and title.
 */
package com.gardavia.bean;

/**
 * A live programme's detail, and one camera source of it, as the server sends them (field names
 * are the JSON keys).
 */
public class ListData {

    /**
     * Boxed types here and in catalogId, commentFlag and foreShowFlag stay null when the JSON
     * lacks the key; the primitive fields fall back to 0.
     */
    private Long articleId;
    private String title;
    private String author;
    private long authorId;
    private String userNick;
    private String userPic;
    private String addUser;
    private String liveSourceId;
    private String type;
    private Integer catalogId;
    /**
     * Snake-case field, so the JSON key is hot_number_format as it stands.
     */
    private String hot_number_format;
    private String textIntro;
    private String liveNotice;
    private Integer commentFlag;
    private int bulletScreenFlag;
    private int playbackFlag;
    private String playbackUrl;
    private String startTime;
    private String endTime;
    private String pclivePath;
    private String livePath;
    private String imagepath;
    /**
     * Nested object, null when absent; its foreShow holds the URL and flag, each read through its
     * getter.
     */
    private AppCustomParams appCustomParamsObject;

    /**
     * Static nested classes, so Gson can build them without an outer ListData instance.
     */
    public static class AppCustomParams {
        private ForeShow foreShow;

        public ForeShow getForeShow() {
            return foreShow;
        }
    }

    public static class ForeShow {
        private String foreShowUrl;
        private Boolean foreShowFlag;

        public String getForeShowUrl() {
            return foreShowUrl;
        }

        /**
         * Boolean, so callers get null, not false, when the flag is absent; unboxing it directly
         * would throw.
         */
        public Boolean getForeShowFlag() {
            return foreShowFlag;
        }
    }

    public Long getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public long getAuthorId() {
        return authorId;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getAddUser() {
        return addUser;
    }

    public String getLiveSourceId() {
        return liveSourceId;
    }

    public String getType() {
        return type;
    }

    public Integer getCatalogId() {
        return catalogId;
    }

    public String getHot_number_format() {
        return hot_number_format;
    }

    public String getTextIntro() {
        return textIntro;
    }

    public String getLiveNotice() {
        return liveNotice;
    }

    public Integer getCommentFlag() {
        return commentFlag;
    }

    public int getBulletScreenFlag() {
        return bulletScreenFlag;
    }

    public int getPlaybackFlag() {
        return playbackFlag;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPclivePath() {
        return pclivePath;
    }

    public String getLivePath() {
        return livePath;
    }

    public String getImagepath() {
        return imagepath;
    }

    public AppCustomParams getAppCustomParamsObject() {
        return appCustomParamsObject;
    }
}
