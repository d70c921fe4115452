/*
 * Holds ExElement items in insertion order and, when a type filter other than TYPE_IGNORE is set,
 * a second list holding only the matching items. curType picks which list hasNext, next and
 * getPosition read, and cur is the position getPosition leaves behind. Example: with item types 1,
 * 2, 1 and setType(1), the filtered list has two items, count(1) is 2, and getPosition(1) returns
 * the third item and sets cur to 2.
 */
package com.mivevio.android.wealth88.ui.adapter;

import java.util.ArrayList;

public class ExElementIterator implements Iterator<ExElement> {

	public static final int TYPE_IGNORE = 0;

	private int curType = TYPE_IGNORE;
	private int cur = 0;
	private ArrayList<ExElement> totalList = new ArrayList<ExElement>();
	private ArrayList<ExElement> typeList = new ArrayList<ExElement>();

	@Override
	public int getCursor() {
		return cur;
	}

	@Override
	public boolean hasNext() {
		boolean hasNext = false;
		if (curType == TYPE_IGNORE) {
			hasNext = (cur < count());
		} else {
			hasNext = (cur < typeList.size());
		}
		return hasNext;
	}

	@Override
	public ExElement next() {
		ExElement next = null;
		if (curType == TYPE_IGNORE) {
			next = totalList.get(cur);
		} else {
			next = typeList.get(cur);
		}
		return next;
	}

	public ExElement getPosition(int position) {
		ExElement element = null;
		if (curType == TYPE_IGNORE && position < totalList.size()) {
			cur = position + 1;
			element = totalList.get(position);
		} else if (position < typeList.size()) {
			cur = position + 1;
			element = typeList.get(position);
		}
		return element;
	}

	@Override
	public void remove() {
		// With no filter both lists are emptied; with a filter only the filtered list is emptied,
		// leaving all items in place.
		if (curType == TYPE_IGNORE) {
			totalList.clear();
			typeList.clear();
		}
		typeList.clear();
	}

	public void removeAll() {
		totalList.clear();
		typeList.clear();
	}

	@Override
	public void addElement(ExElement e) {
		if (e != null) {
			totalList.add(e);
			// Keeps the filtered list in step when a filter is already active.
			if (curType != TYPE_IGNORE && e.getItemType() == curType) {
				typeList.add(e);
			}
		}
	}

	@Override
	public void reset() {
		cur = 0;
	}

	@Override
	public int count() {
		return totalList.size();
	}

	@Override
	public int count(int type) {
		int count = 0;
		if (type == TYPE_IGNORE) {
			count = count();
		} else {
			for (ExElement e : totalList) {
				if (e.getItemType() == type) {
					count++;
				}
			}
		}
		return count;
	}

	@Override
	public void setType(int type) {
		// Changing the filter rebuilds the filtered list from all items; setting the same type
		// again leaves it as it is.
		if (type != curType) {
			curType = type;
			typeList.clear();
			for (ExElement e : totalList) {
				if (e.getItemType() == type) {
					typeList.add(e);
				}
			}
		}
	}

	@Override
	public int getType() {
		return curType;
	}

}
