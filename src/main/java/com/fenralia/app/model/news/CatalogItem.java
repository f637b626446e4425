package com.fenralia.app.model.news;

import java.io.Serializable;

/**
 * A news catalogue (a column of the app): its name.
 */
public class CatalogItem implements Serializable {

    private String catname;

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }
}
