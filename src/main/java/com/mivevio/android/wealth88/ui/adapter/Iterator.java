package com.mivevio.android.wealth88.ui.adapter;

/**
 * @description 迭代器接口，集合元素的操作方法
 */
public interface Iterator<E> {

	/**
	 * 判断集合下一个位置是否存在
	 * @return
	 */
	public boolean hasNext();
	
	/**
	 * 返回当前已记录的下一个个数据
	 * @return E 集合元素类型T的子类或T
	 */
	public E next();
	
	/**
	 * 在数组数据集合中，添加新元素
	 * @param e 要添加的新元素，E类型
	 */
	public void addElement(E e);
	
	/**
	 * 在数组数据集合中，删除元素方法。
	 * 注：每次调用后，都不会改变原有数组的数据，而是对当前临时
	 * 	数据的最后一组元素进行删除操作。
	 */
	public void remove();
	
	/**
	 * 重置指针 将光标重置为0
	 */
	public void reset();
	
	/**
	 * 查看数据结构中，已过滤出来的符合条件的集合个数
	 * 默认是将整个数据集合中的，所有符合条件的数据数量进行返回
	 * @return int 集合数量
	 */
	public int count();
	
	/**
	 * 搜索数据结构中，是否存在某个元素数量
	 * @param element 需要查询的元素
	 * @return 数量
	 */
	public int count(int element);
	
	/**
	 * 查看当前的对象的遍历位置
	 * @return int cursor 遍历位置
	 */
	public int getCursor();
	
	/**
	 * 当前记录的元素类型
	 * @return int 要查询的类型
	 */
	public int getType();
	
	/**
	 * 设置当前记录的元素类型
	 * @param type
	 */
	public void setType(int type);

}
