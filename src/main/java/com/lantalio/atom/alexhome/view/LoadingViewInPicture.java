/*
 * An ImageView whose start and stop run or halt its drawable's animation. With no drawable, or one
 * that is not Animatable, both calls do nothing.
 */
package com.lantalio.atom.alexhome.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows a loading animation over a picture while it loads. */
public class LoadingViewInPicture extends ImageView {

    /**
     * This is the only constructor, so the view is made by inflating XML, not from a Context
     * alone.
     */
    public LoadingViewInPicture(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    public void stop() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).stop();
        }
    }
}
