/*
 * A text button whose background switches between a pressed and a normal drawable. setTint
 * recolours both drawables and rebuilds the background, and disabling the button halves its
 * opacity.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button with a normal and a pressed background, tinted to a colour; dimmed when disabled.
 */
public class EffButton extends AppCompatTextView {

    public Drawable normalDrawable;
    public Drawable pressDrawable;

    public EffButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The pressed entry must be added before the empty state set, because a StateListDrawable uses
     * the first entry that matches and the empty set matches every state.
     */
    public void updateEffDrawable() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        states.addState(new int[0], normalDrawable);
        setBackground(states);
    }

    /**
     * Both fields must already hold drawables. A second call tints the copies that the first call
     * already tinted.
     */
    public void setTint(int normalColor, int pressColor) {
        normalDrawable = tint(normalDrawable, normalColor);
        pressDrawable = tint(pressDrawable, pressColor);
        updateEffDrawable();
    }

    private static Drawable tint(Drawable drawable, int color) {
        // A new drawable from the constant state, then mutated, keeps this colour filter off other
        // drawables loaded from the same resource.
        Drawable tinted = drawable.getConstantState().newDrawable().mutate();
        tinted.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return tinted;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Alpha is 0.5 while disabled and 1 while enabled.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
