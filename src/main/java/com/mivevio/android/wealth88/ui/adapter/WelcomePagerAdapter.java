/*
 * Pager adapter for the welcome guide pages; it adds no behaviour to AdapterProductDesc.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.view.View;

import java.util.List;

/**
 * 欢迎页（引导图）的 ViewPager 适配器
 */
public class WelcomePagerAdapter extends AdapterProductDesc {

    public WelcomePagerAdapter(List<View> views) {
        super(views);
    }
}
