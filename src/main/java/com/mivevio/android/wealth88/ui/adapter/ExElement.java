package com.mivevio.android.wealth88.ui.adapter;

/**
 * Element kept in ExElementIterator; the item type is what setType filters on.
 */
public interface ExElement {
	/**
	 * 根据列表项的属性生成ItemID
	 * 
	 * @return String ItemList中的ItemID
	 */
	public String generageItemId();

	/**
	 * 根据列表项的属性生成GroupID
	 */
	public String generageGroupId();

	/**
	 * 获取当前condition的权值
	 */
	public int getDisplayWeight();

	/**
	 * @param conditionWeight
	 *            设置display的权值
	 */
	public void setDisplayWeight(Object conditionWeight);

	/**
	 * @param type
	 *            设置适用的组别类型,以便GroupList区分不同类型的GroupHeader
	 */
	public void setGroupType(int type);

	/**
	 * @return 获取适用的组别类型
	 */
	public int getGroupType();

	/**
	 * @param type
	 *            设置当前item的类型，该类型用于区分不同的item类型
	 */
	public void setItemType(int type);

	/**
	 * @return 获取item的类型,该类型用于区分不同的item类型
	 */
	public int getItemType();
}
