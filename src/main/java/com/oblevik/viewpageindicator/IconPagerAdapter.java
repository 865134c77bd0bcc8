package com.oblevik.viewpageindicator;

/**
 * Provides indicator icon resource ids for pages.
 */
public interface IconPagerAdapter {

    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    /**
     * Same signature as PagerAdapter.getCount, so a pager adapter already satisfies it.
     */
    int getCount();

}
