package com.ixnevex.interactsdk.model;

import java.io.Serializable;

/**
 * The interaction shown to the user: its title and text.
 */
public class AmbushDetail implements Serializable {

    private int id;
    private String title;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
