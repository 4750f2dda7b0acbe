package com.syvitix.tdxDragGrid;

import com.syvitix.menu.MenuItem;

/**
 * One cell of a DragGridView: its label, icon name, the menu item it opens and whether it is
 * marked as new.
 */
public class DragItem {
	private int id;
	private String name;
	private String drawableName;
	private MenuItem itemInfo;
	private boolean selected = false;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDrawableName() {
		return drawableName;
	}

	public void setDrawableName(String drawableName) {
		this.drawableName = drawableName;
	}

	public MenuItem getItemInfo() {
		return itemInfo;
	}

	public void setItemInfo(MenuItem itemInfo) {
		this.itemInfo = itemInfo;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
