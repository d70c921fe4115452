/*
 * Keeps a flat list of groups and a flat list of children, with a cursor over each. Selecting a
 * group by position with setCurGroupId, and optionally a type with setType, builds
 * groupTypeChildrenList, the children of that group whose item type matches. next and hasNext walk
 * only that list through cur_X, while nextGroup and hasNextGroup walk every group through cur_Y.
 * An empty curGroupId means no group is selected; then next returns null and hasNext false.
 */
package com.mivevio.android.wealth88.ui.adapter;

import java.util.ArrayList;
import java.util.LinkedList;

public class GExIterator implements Iterator<ExElement>,Gterator<ExElement>{

	public static final int TYPE_IGNORE = -1;
	/**
	 * TYPE_IGNORE in curType_X lets children of every type through the filter.
	 */
	public int curType_X = TYPE_IGNORE;
	public int curType_Y = TYPE_IGNORE;
	public String curGroupId = "";
	public int cur_X = 0;
	public int cur_Y = 0;	
	private ArrayList<ExElement> totalGroupList = new ArrayList<ExElement>();
	private ArrayList<ExElement> totalChildrenList = new ArrayList<ExElement>();
	private LinkedList<ExElement> groupTypeChildrenList  = new LinkedList<ExElement>();
	public void setCurGroupId(String gid) {

	}

	/**
	 * Indexes outside the group list are ignored. The filter compares children with curGroupId,
	 * which this method sets to the selected group's id.
	 */
	public void setCurGroupId(int groupPostion) {
		if(groupPostion >= 0 && groupPostion < totalGroupList.size()){
			ExElement ele = totalGroupList.get(groupPostion);
			String groupId = ele.generageItemId();
			// Re-selecting the same group keeps the list as it is; cur_X is not reset here, so
			// reset() is needed to walk the new group's children from the first.
			if(!curGroupId.equals(groupId)){
				curGroupId = groupId;
				groupTypeChildrenList.clear();
				for (ExElement e : totalChildrenList) {
					if(!curGroupId.equals(e.generageGroupId())){
						continue;
					}else {
						if(curType_X == TYPE_IGNORE || curType_X == e.getItemType()){
							groupTypeChildrenList.add(e);
						}
					}
				}
			}
		}
	}

	public String getCurGroupId() {
		return "".equals(curGroupId) ? null:curGroupId;
	}

	public int getGroupCursor() {
		return cur_Y;
	}

	@Override
	public int getCursor() {
		return cur_X;
	}

	public boolean hasNext() {
		return !curGroupId.equals("") && cur_X<groupTypeChildrenList.size();
	}
	
	public boolean hasNextGroup() {
		return cur_Y < totalGroupList .size();
	}

	public ExElement next() {
		ExElement e = null;
		if(curGroupId.equals(""))
			return null;
		if(cur_X<groupTypeChildrenList.size()){
			e = groupTypeChildrenList.get(cur_X);
			cur_X++;
		}
		return e;
	}

	public ExElement nextGroup() {
		ExElement e = null;
		if(cur_Y < totalGroupList.size()){
			e = totalGroupList.get(cur_Y);
			cur_Y++;
		}
		return e;
	}
	
	/**
	 * Clears every child and the type filter but keeps the groups and the selected group id, so
	 * children added afterwards with addElement go straight into the filtered list when they
	 * match.
	 */
	public void remove() {
		totalChildrenList.clear();
		groupTypeChildrenList.clear();
		curType_X = TYPE_IGNORE;
		cur_X = 0;
	}
	
	public void removeAllGroup(){
		totalGroupList.clear();
		totalChildrenList.clear();
		groupTypeChildrenList.clear();
		curType_X = TYPE_IGNORE;
		curType_Y = TYPE_IGNORE;
		// After this, getCurGroupId returns null and next returns null until a group is selected
		// again.
		curGroupId = "";
		cur_X = 0;
		cur_Y = 0;
	}

	/**
	 * Null is skipped; a non-null child needs a non-null group id, because equals is called on it.
	 */
	public void addElement(ExElement e) {
		if(e != null){
			// 只添加当前组的子
			totalChildrenList.add(e);
			String group = e.generageGroupId();
			if(group.equals(curGroupId) && (curType_X == TYPE_IGNORE || curType_X == e.getItemType())){
				groupTypeChildrenList.add(e);
			}
		}
	}
	
	public void addGroup(ExElement e) {
		totalGroupList.add(e);
	}

	public void reset() {
		cur_X = 0;
	}

	public void resetGroupCur() {
		cur_Y = 0;
		
	}

	public int count() {
		return totalChildrenList.size();
	}
	
	/**
	 * Counts over all groups, not only the selected one; TYPE_IGNORE gives the total.
	 */
	public int count(int typeFlag) {
		int count = 0;
		if(TYPE_IGNORE ==typeFlag){
			count = count();
		}else{
			for (ExElement e : totalChildrenList) {
				if(e.getItemType() == typeFlag){
					count++;
				}
			}
		}
		return count;
	}
	
	public int countGroup() {
		return totalGroupList.size();
	}

	public int countTypeGroup(int type){
		return -1000;
	}
	
	/**
	 * For the selected group this returns the size of the type-filtered list, e.g. 2 when it has 5
	 * children of which 2 match the type; for any other group it counts all its children of every
	 * type. Null or empty ids give 0.
	 */
	public int countGroupChildren(String gid) {
		if(gid != null && !gid.equals("")){
			int count = 0;
			if(gid.equals(curGroupId)){
				count = groupTypeChildrenList.size();
			}else{
				for (ExElement e : totalChildrenList) {
					if(gid.equals(e.generageGroupId())){
						count++;
					}
				}
			}
			return count;
		}else{
			return 0;
		}
	
	}
	
	public int countGroupTypeChildren(String gid,int typeFlag) {
		if(gid != null && !gid.equals("")){
			int count = 0;
			for (ExElement e : totalChildrenList) {
				if(gid.equals(e.generageGroupId())){
				 if(e.getItemType() == typeFlag){
					count++;
				 }
				}
			}
			return count; 
		}else{
			return 0;
		}
	}
	
	/**
	 * The current group's children are gathered again, then non-matching ones are dropped, so
	 * children dropped earlier come back when the filter is widened or cleared later.
	 */
	public void setType(int type) {
		if(curType_X != type){
			curType_X = type;
			groupTypeChildrenList.clear();
			for (ExElement e : totalChildrenList) {
				if(curGroupId.equals(e.generageGroupId())){
					groupTypeChildrenList.add(e);
				}
			}
			if(TYPE_IGNORE == type){
				return;
			}
			// 获取列表中的数据，删除不属于当前类型的item类型
			for(int i=0;i<groupTypeChildrenList.size();){
				ExElement e = groupTypeChildrenList.get(i);
				if(e.getItemType() == type){
					i++;
				}else{
					groupTypeChildrenList.remove(i);
				}
			}
		}
	}
	 
	public int getType() {
		return curType_X;
	}
	
	public void setCurrentGroupType(int type){
		
	}
	
	public int getCurrentGroupType(){
		return -1000;
	}

}
