package com.ralbera.m2crm.util;

/**
 * Interface for moving a record from one position to another in a
 * list.
 *
 */
public interface Reorderable {

	/**
	 * Move a record from one position to another in a list.
	 * @param fromIndex The index from which the record was dragged
	 * @param toIndex The index to which the record is dropped.
	 */
	public void reorder(int fromIndex, int toIndex);
}
