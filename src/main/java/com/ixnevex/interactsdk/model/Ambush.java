package com.ixnevex.interactsdk.model;

/**
 * An interaction the app config sets at a point of the app (type "login": after logging in).
 */
public class Ambush {

    private String type;
    private int id;

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }
}
