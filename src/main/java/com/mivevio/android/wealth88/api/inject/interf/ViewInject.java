package com.mivevio.android.wealth88.api.inject.interf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在 View 字段上：ViewInjectUtils.injectViews 把 id 为 value 的视图赋给该字段。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	/**
	 * This is a view id. The field becomes null when the root has no view with it.
	 */
	int value();
}
