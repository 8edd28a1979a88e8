package EditorTable;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * A CellEditor that edits through the given component.
 */
public abstract class ComponentCellEditor extends CellEditor {
	/**
	 * Subclasses cast this to their own component type, as CellEditorCheckBox does.
	 */
	protected JComponent editor;

	public ComponentCellEditor(JComponent comp) {
		editor = comp;
	}

	public JComponent getEditor() {
		return editor;
	}

	@Override
	protected Component getComponent() {
		return editor;
	}
}
