/*
 * Copies each DbModel row into a new instance of the bean class by reflection, matching each
 * non-static field of that class to the column of the same name.
 */
package com.pingan.mobilecarinsure.utils;

import net.tsz.afinal.db.sqlite.DbModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * DbModel行转为bean：按字段名取同名列的值
 */
public class DbModelUtils {

	public static <T> List<T> getBeanList(List<DbModel> list, Class<T> clazz) throws Exception {
		ArrayList<T> beans = new ArrayList<T>();
		// A null list yields an empty, modifiable list rather than null.
		if (list == null) {
			return beans;
		}
		for (DbModel model : list) {
			// Needs a no-argument constructor; instantiation and access failures are thrown to the
			// caller.
			T bean = clazz.newInstance();
			// Only fields declared in clazz itself are filled, not inherited ones.
			for (Field field : clazz.getDeclaredFields()) {
				// A column that is missing or null leaves the field at its default value.
				if (Modifier.isStatic(field.getModifiers()) || model.get(field.getName()) == null) {
					continue;
				}
				field.setAccessible(true);
				Class<?> type = field.getType();
				if (type == String.class) {
					field.set(bean, model.getString(field.getName()));
				} else if (type == int.class || type == Integer.class) {
					field.set(bean, model.getInt(field.getName()));
				}
			}
			beans.add(bean);
		}
		return beans;
	}
}
