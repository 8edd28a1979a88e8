package CustomListBoxes;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo model over data objects; the combo shows each object's toString(). Indexes out of range
 * read as null and are ignored on removal.
 */
public class ComboDataItemModel extends DefaultComboBoxModel<Object> {
	public void add(Object data) {
		addElement(data);
	}

	public Object getDataObject(int index) {
		return getElementAt(index);
	}

	public Object getSelectedDataObject() {
		return getSelectedItem();
	}

	@Override
	public void removeElementAt(int index) {
		// A bad index is dropped here and never reaches the superclass.
		if (index > -1 && index < getSize())
			super.removeElementAt(index);
	}
}
