// Stand-in replacing xUtils' ViewUtils (xUtils 2 is served by no registry): binds @ViewInject
// fields and @OnClick / @OnItemClick methods by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * View injection. Fields and methods are taken from the holder's class and its superclasses, up to
 * (not including) the first android or java class.
 */
public class ViewUtils {

	private ViewUtils() {
	}

	/** Injects an activity from its content view. */
	public static void inject(Activity activity) {
		injectObject(activity, activity.getWindow().getDecorView());
	}

	/** Injects a view (e.g. a custom layout) from its own children. */
	public static void inject(View view) {
		injectObject(view, view);
	}

	/** Injects a holder (view holder, fragment) from the given view. */
	public static void inject(Object holder, View view) {
		injectObject(holder, view);
	}

	private static void injectObject(final Object holder, View root) {
		for (Class<?> cls = holder.getClass(); cls != null && !isFrameworkClass(cls); cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject != null) {
					field.setAccessible(true);
					try {
						field.set(holder, root.findViewById(inject.value()));
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
			// Only OnClick and OnItemClick methods are wired here; xUtils' other event
			// annotations, such as OnLongClick, have no counterpart.
			for (final Method method : cls.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick != null) {
					method.setAccessible(true);
					for (int id : onClick.value()) {
						View view = root.findViewById(id);
						if (view != null) {
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									invoke(method, holder, v);
								}
							});
						}
					}
				}
				OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
				if (onItemClick != null) {
					method.setAccessible(true);
					for (int id : onItemClick.value()) {
						View view = root.findViewById(id);
						if (view instanceof AdapterView) {
							((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
									invoke(method, holder, parent, v, position, rowId);
								}
							});
						}
					}
				}
			}
		}
	}

	private static boolean isFrameworkClass(Class<?> cls) {
		String name = cls.getName();
		return name.startsWith("android.") || name.startsWith("java.");
	}

	private static void invoke(Method method, Object holder, Object... args) {
		try {
			method.invoke(holder, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
