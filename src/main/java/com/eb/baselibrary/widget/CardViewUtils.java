package com.eb.baselibrary.widget;

import android.os.Build;
import android.support.v7.widget.CardView;

public class CardViewUtils {

    /**
     * Tints the card's elevation shadow (API 28+, where the platform lets a shadow be coloured):
     * startColor is the ambient shadow, endColor the spot shadow. Older systems keep the default
     * shadow.
     */
    public static void setCardShadowColor(CardView cardView, int startColor, int endColor) {
        // The outline shadow colour setters exist only from API 28; calling them earlier would
        // throw NoSuchMethodError.
        if (Build.VERSION.SDK_INT >= 28) {
            cardView.setOutlineAmbientShadowColor(startColor);
            cardView.setOutlineSpotShadowColor(endColor);
        }
    }
}
