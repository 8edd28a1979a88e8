package ListModels;

import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * A combo model over the public list items, filled directly by its owner.
 */
public class UniqueComboModel<E> extends AbstractListModel<E> implements ComboBoxModel<E> {
	/**
	 * Changes to items fire no list events. The selection need not be one of the items.
	 */
	public final ArrayList<E> items = new ArrayList<>();
	private Object selected;

	@Override
	public int getSize() {
		return items.size();
	}

	@Override
	public E getElementAt(int index) {
		return items.get(index);
	}

	@Override
	public void setSelectedItem(Object item) {
		selected = item;
		// The range -1, -1 is how a combo model reports a selection change.
		fireContentsChanged(this, -1, -1);
	}

	@Override
	public Object getSelectedItem() {
		return selected;
	}
}
