/*
 * Stand-in for the kankan "android-wheel" widget library, which no registry serves: the listener
 * WheelView calls when its current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {

	/**
	 * 当前项改变时回调
	 *
	 * @param wheel 发生改变的滚轮
	 * @param oldValue 原来的当前项
	 * @param newValue 新的当前项
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
