/*
 * Supplies resource ids: one icon per index, plus a shared bottom icon and text color.
 */
package com.mivevio.android.wealth88.ui.widget;

public interface IconAndTextColorPagerAdapter {
    int getIconResId(int index);
    int getBottomIconResId();
    int getTextColorResId();
}
