/*
 * Looks up an enum constant by its exact name and returns null when no constant matches; for a
 * constant RED, "RED" returns it but "red" returns null.
 */
package com.drabelix.app.util;

import java.util.Objects;

/**
 * 枚举相关工具方法类
 *
 */
public class EnumUtil {
	
	/**
	 * 通过名字安全创建枚举对象，如果发生错误则返回null
	 * 
	 * @param clazz 枚举类
	 * @param name 名字
	 * @return 枚举类中指定名字的枚举对象
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Enum<T>> T safeValueOf(Class<T> clazz, String name) {
	    // Null arguments still throw NullPointerException here.
	    Objects.requireNonNull(clazz);
	    Objects.requireNonNull(name);
		Enum<T> enumValue = null;
		try {
			enumValue = Enum.valueOf(clazz, name);
		} catch (IllegalArgumentException e) {
		}
		return (T) enumValue;
	}
	
}
