/*
 * Combo-box model backed by an array that is supplied whole, through the constructor or setItems.
 * The selection is held apart from the array, and setSelectedItem does not check that the chosen
 * object is among the items.
 */
package RalvaTro;

import java.io.Serializable;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

public class StaticArrayComboModel<T> extends AbstractListModel<T> implements MutableComboBoxModel<T>, Serializable {

	public StaticArrayComboModel() {
		
	}
	public StaticArrayComboModel(T[] items) {
		this.items = items;
		fireContentsChanged(this, -1, -1);
	}
	/**
	 * Replacing the items clears the selection. Listeners get the range 0 to the array length, or
	 * -1, -1 when the new array is null or empty.
	 */
	public void setItems(T[] items) {
		this.items = items;
		selectedObject = null;
		if (items != null && items.length > 0) {
			fireContentsChanged(this, 0, items.length);
		} else {
			fireContentsChanged(this, -1, -1);
		}
	}
	public boolean isEmpty() {
		return items == null || items.length == 0;
	}
	@Override
	public int getSize() {
		return items != null ? items.length : 0;
	}
	@Override
	public T getElementAt(int index) {
		return items[index];
	}
	T selectedObject;
	T[] items;
	
	@Override
	public void setSelectedItem(Object anObject) {
		// An event fires only when the selection changes by equals(). Going from a non-null
		// selection to null counts as a change, because equals(null) is false.
		if ((selectedObject != null && !selectedObject.equals( anObject )) || 
				(selectedObject == null && anObject != null)) {
			selectedObject = (T) anObject;
			fireContentsChanged(this, -1, -1);
		}
	}

	@Override
	public Object getSelectedItem() {
		return selectedObject;
	}

	// the item array is fixed, so the mutating operations do nothing
	@Override
	public void addElement(T item) {
	}

	@Override
	public void removeElement(Object obj) {
	}

	@Override
	public void insertElementAt(T item, int index) {
		
	}

	@Override
	public void removeElementAt(int index) {
		
	}
	
}
