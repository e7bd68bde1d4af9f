package com.selbevia.origo.api.sds;

import java.util.ArrayList;

/**
 *
 * Adds an element to a list unless that very instance is already in it.
 *
 *
 */
public final class SafeListAppender {

	// Elements are compared by identity, not by equals().
	public static final <ANY> ANY insert(ArrayList<ANY> list, ANY element) {
		for (ANY listElement : list) {
			if (listElement == element) {
				return element;
			}
		}
		list.add(element);
		return element;
	}
}
