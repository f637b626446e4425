/*
 * A news item as the catalogue lists receive it and hand it to detail pages. ArticleListData fills
 * it with Gson, which matches JSON keys to the field names. Screens pass it between each other as
 * a Parcelable. The parcel constructor reads fields in the exact order writeToParcel writes them,
 * so any field added to one must go into the other at the same position.
 */
package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A news item of a catalogue as the lists hand it to a detail page.
 */
public class ArticleItem implements Parcelable {

    private long id;
    private int type;
    private boolean linkNews;
    private String title;
    private String summary;
    private String url;
    private String logo;
    private String content;
    private String author;
    private int catalogId;
    private int isAdvertisement;
    private int isBarrage;
    private String referSourceID;
    private String isComment;
    /**
     * Filled from JSON by Gson; it has no setter.
     */
    private CmsCustomStyle cmsCustomStyle;

    /**
     * Holds imgPath as the JSON gives it, a list of image paths.
     */
    public static class CmsCustomStyle {
        private List<String> imgPath;

        public List<String> getImgPath() {
            return imgPath;
        }
    }

    /**
     * Gson builds items through this constructor before setting fields from the JSON.
     */
    public ArticleItem() {
    }

    protected ArticleItem(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        // Parcel has no boolean slot here, so linkNews travels as 1 for true and 0 for false.
        linkNews = in.readInt() == 1;
        title = in.readString();
        summary = in.readString();
        url = in.readString();
        logo = in.readString();
        content = in.readString();
        author = in.readString();
        catalogId = in.readInt();
        isAdvertisement = in.readInt();
        isBarrage = in.readInt();
        referSourceID = in.readString();
        isComment = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must stay in the same order as the read in the parcel constructor, or every
        // later field would be read from the wrong slot.
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeInt(linkNews ? 1 : 0);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(url);
        dest.writeString(logo);
        dest.writeString(content);
        dest.writeString(author);
        dest.writeInt(catalogId);
        dest.writeInt(isAdvertisement);
        dest.writeInt(isBarrage);
        dest.writeString(referSourceID);
        dest.writeString(isComment);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android uses this when unpacking an ArticleItem from an Intent or Bundle.
     */
    public static final Creator<ArticleItem> CREATOR = new Creator<ArticleItem>() {
        @Override
        public ArticleItem createFromParcel(Parcel in) {
            return new ArticleItem(in);
        }

        @Override
        public ArticleItem[] newArray(int size) {
            return new ArticleItem[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLinkNews() {
        return linkNews;
    }

    public void setLinkNews(boolean linkNews) {
        this.linkNews = linkNews;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public void setIsAdvertisement(int isAdvertisement) {
        this.isAdvertisement = isAdvertisement;
    }

    public void setIsBarrage(int isBarrage) {
        this.isBarrage = isBarrage;
    }

    public void setReferSourceID(String referSourceID) {
        this.referSourceID = referSourceID;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public CmsCustomStyle getCmsCustomStyle() {
        return cmsCustomStyle;
    }
}
