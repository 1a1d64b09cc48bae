package com.jalnovia.banbanapp.custom.viewpager;

import android.support.v7.widget.CardView;
import android.view.View;

public interface CardPageProvider {
    int DEFAULT_CARD_COUNT = 8;

    int getCount();

    /**
     * Get the card to transform.
     *
     * @param position the page position
     * @return a CardView to transform
     */
    CardView getCardView(int position);

    /**
     * Callers here null-check the result, so returning null just skips scaling that page.
     */
    View getPageView(int position);
}
