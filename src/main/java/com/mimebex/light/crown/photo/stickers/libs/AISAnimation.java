/*
 * Restarts an XML view animation on a view, logging and skipping a null view instead of throwing.
 */
package com.mimebex.light.crown.photo.stickers.libs;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AISAnimation {
    Context context;

    public AISAnimation(Context context) {
       this.context =  context;
    }

    public void appyAnimation(View view, int animationRes) {
        if (view == null) {
            Log.e("Error:","View can not be null.");
            return;
        }
        // Stops any running animation, so repeated calls start over.
        view.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(context, animationRes);
        view.startAnimation(animation);
    }
}
