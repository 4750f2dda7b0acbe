package com.syvitix.javaControl;

/**
 * Told when a grid cell is pressed: theHold is the row the cell sits in (null for cells outside a
 * list row), nRowNo and nColNo the cell's place (row 0 is the header).
 */
public interface GridCellListener {
	void onGridCellTouchDown(tdxGridView.ViewHolder theHold, int nRowNo, int nColNo);
}
