/*
 * Provides named action tags, interned by string so each name maps to one shared instance. ofClass
 * uses only the simple name, so same-named classes in different packages share a tag.
 */
package com.minovex.business.game.nonogram.assist;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class ActionTag {
	/**
	 * Holds one tag per distinct name for the life of the process.
	 */
	private static final Map<String, ActionTag> cache = new HashMap<>();
	private final String name;

	private ActionTag(String name) {
		this.name = name;

	}

	public static ActionTag ofClass(Class clz) {
		return intern(clz.getSimpleName());
	}

	public static ActionTag intern(String tagName) {
		ActionTag tag = cache.get(tagName);
		if (tag == null) {
			tag = new ActionTag(tagName);
			cache.put(tagName, tag);
		}
		return tag;
	}

	/**
	 * Equality compares names only.
	 */
	@Override
	public boolean equals(@Nullable Object obj) {
		return ((ActionTag) obj).name.equals(this.name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
