package com.pelmenex.app.bottomsheet;

/**
 * Menu click listener
 */

public interface OnMenuItemTapped {
    /**
     * Called with the tapped row's text, before the bottom sheet is dismissed.
     */
    void onClickMenuItem(String selectedMenu);
}
