/*
 * Pager adapter for pages switched by top tabs; it adds no behaviour to AdapterProductDesc.
 */
package com.mivevio.android.wealth88.ui.adapter;

import android.view.View;

import java.util.List;

/**
 * 顶部标签切换页面的 ViewPager 适配器
 */
public class AdapterTopViewpage extends AdapterProductDesc {

    public AdapterTopViewpage(List<View> views) {
        super(views);
    }
}
