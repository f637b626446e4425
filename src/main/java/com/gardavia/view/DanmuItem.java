/*
 * Plain settable holder that DanmuView.add reads: text is shown, color goes to setTextColor as an
 * ARGB int, size is in pixels and also spaces the rows, and a higher speed shortens the flight.
 */
package com.gardavia.view;

/**
 * One bullet comment: its text, speed, colour and text size.
 */
public class DanmuItem {

    private String text;
    private int speed;
    private int color;
    private float size;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }
}
