/*
 * Fills a ViewGroup with child views produced by a subclass's SimpleAdapter methods, without using
 * a ListView. notifyDataSetChanged first empties the parent. It then moves up to five views from
 * childrens onto the removeViews stack, to be handed out as convert views. Finally it asks getView
 * for every position in turn and adds each result to the parent.
 */
package com.mivevio.android.wealth88.ui.adapter.linearLayoutAdapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public abstract  class SimpleLinearLayoutAdapter implements SimpleAdapter {
	private ViewGroup parent;
	private List<View> childrens = new ArrayList<View>();
	private Stack<View> removeViews = new Stack<View>();
	
	public SimpleLinearLayoutAdapter(ViewGroup parent) {
		super();
		if(parent == null){
			throw new NullPointerException("SimpleLinearlayoutAdapter construct ,parent is null ");
		}
		// The parent must start empty, since notifyDataSetChanged removes all of its children.
		if(parent.getChildCount() > 0){
			throw new IllegalStateException("SimpleLinearlayoutAdapter construct ,parent has childrens");
		}
		this.parent = parent;
	}
	public void notifyDataSetChanged(){
		parent.removeAllViews();
		for(View view : childrens){
			// Caps the stack of convert views at five.
			if(removeViews.size() >= 5){
				break;
			}
			removeViews.push(view);
		}
		childrens.clear();
		int childrens_num = getCount();
		for(int i = 0 ; i < childrens_num ; i++){
			View convertView = null;
			if(!removeViews.empty()){
				convertView = removeViews.pop();
			}
			View child = getView(i,convertView,parent);
			if(child == null){
				throw new IllegalStateException("child is null ");
			}
			// A view that still has a parent would make addView throw, so it is rejected here with
			// its own message.
			if(child.getParent() != null){
				throw new IllegalStateException("child had parent");
			}
			parent.addView(child);
		}
	}
}
