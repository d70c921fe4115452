/*
 * Declares group-level operations for a two-level cursor: stepping through groups with their own
 * cursor, counting groups and their children by id and type, and adding or clearing groups.
 */
package com.mivevio.android.wealth88.ui.adapter;

public interface Gterator<E> {

	public E nextGroup();
	
	public int getGroupCursor();
	
	public int countGroup();
	
	public int countTypeGroup(int type);
	
	public int countGroupChildren(String gid);
	
	public int countGroupTypeChildren(String gid,int typeFlag);
	
	public boolean hasNextGroup();
	
	public void removeAllGroup();
	
	public void addGroup(E e);
	
	public void resetGroupCur();
	
	public void setCurrentGroupType(int type);
	
	public int getCurrentGroupType();
	
}
