/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi, outside code; a map renderer and location service): a layer of marked points; a subclass gives the items, populate() reads them and
 * tap(index) reaches onTap as a tap on that marker would.
 */
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	protected final Drawable marker;
	final ArrayList<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable marker) {
		this.marker = marker;
	}

	protected abstract Item createItem(int index);

	public abstract int size();

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean tap(int index) {
		return onTap(index);
	}
}
