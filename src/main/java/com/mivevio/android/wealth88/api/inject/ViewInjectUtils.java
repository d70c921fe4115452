/*
 * Fills View fields of an object by reflection, using the view id held in each field's annotation,
 * and optionally sets one click listener on the found views. Both methods look only at fields that
 * the given class itself declares and search for views under the given root.
 */
package com.mivevio.android.wealth88.api.inject;

import android.view.View;

import com.mivevio.android.wealth88.api.inject.interf.ViewClickListener;
import com.mivevio.android.wealth88.api.inject.interf.ViewInject;

import java.lang.reflect.Field;

/**
 * 通过反射给带注解的字段赋视图；须在 setContentView 或 inflate 之后调用。
 */
public class ViewInjectUtils {

	/** 给 clazz 中带 @ViewInject 的字段赋值 */
	public static void injectViews(Class<?> clazz, Object target, View root) {
		// getDeclaredFields does not include superclass fields, so pass the class that declares
		// the annotated fields.
		for (Field field : clazz.getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			// The field is assigned even when no view has that id, so it becomes null rather than
			// keeping an earlier value.
			if (inject != null) {
				set(field, target, root.findViewById(inject.value()));
			}
		}
	}

	/** 给 clazz 中带 @ViewClickListener 的字段赋值，并把 listener 设为它们的点击监听 */
	public static void injectViewsWithClickListener(Class<?> clazz, Object target, View root,
			View.OnClickListener listener) {
		for (Field field : clazz.getDeclaredFields()) {
			ViewClickListener click = field.getAnnotation(ViewClickListener.class);
			if (click != null) {
				View view = root.findViewById(click.value());
				set(field, target, view);
				// The listener is set only on views that were found; a missing id leaves the field
				// null and raises no error.
				if (view != null) {
					view.setOnClickListener(listener);
				}
			}
		}
	}

	private static void set(Field field, Object target, View view) {
		try {
			// Needed because annotated fields are usually private.
			field.setAccessible(true);
			field.set(target, view);
		} catch (IllegalAccessException e) {
			// A field whose type cannot hold the found view fails in field.set with
			// IllegalArgumentException, which is not caught here.
			throw new IllegalStateException(e);
		}
	}
}
