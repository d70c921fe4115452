package com.mivevio.android.wealth88.jpush;

import com.mivevio.android.wealth88.api.engine.IStateObserver;

import java.util.Set;

/**
 * 标签设置监听器，当有设置标签的动作时，APP可监听得到该动作的状态
 */
public interface TagsSetListener extends IStateObserver{
	/**
	 * 设置Tags操作成功后，自动回调该方法
	 * 
	 * @param tags 设置的标签
	 */
	public void onTagsSetSuccess(Set<String> tags);
	
	/**
	 * 设置Tags操作失败后，自动回调该方法
	 * 
	 * @param tags 设置的标签
	 * @param errorCode 返回的错误代码
	 */
	public void onTagsSetFails(Set<String> tags, int errorCode);
}
