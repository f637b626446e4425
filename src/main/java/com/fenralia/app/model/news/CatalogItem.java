/*
 * Holds a catalogue's id, name and type, and lets Android pass it between components as a Parcel.
 * writeToParcel writes the three strings in a fixed order. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The getters and setters give plain access to the
 * fields.
 */
package com.fenralia.app.model.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A catalogue (channel) of the app.
 */
public class CatalogItem implements Parcelable {

    private String catid;
    private String catname;
    private String catalog_type;

    public CatalogItem() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; a Parcel stores no field names, so
     * swapping any two reads would put one string into the other's field.
     */
    protected CatalogItem(Parcel in) {
        catid = in.readString();
        catname = in.readString();
        catalog_type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(catid);
        dest.writeString(catname);
        dest.writeString(catalog_type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CatalogItem> CREATOR = new Creator<CatalogItem>() {
        @Override
        public CatalogItem createFromParcel(Parcel in) {
            return new CatalogItem(in);
        }

        @Override
        public CatalogItem[] newArray(int size) {
            return new CatalogItem[size];
        }
    };

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getCatalog_type() {
        return catalog_type;
    }

    public void setCatalog_type(String catalog_type) {
        this.catalog_type = catalog_type;
    }
}
