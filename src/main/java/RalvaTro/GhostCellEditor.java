package RalvaTro;

import EditorTable.ComponentCellEditor;

import GhostTextControls.GhostTextBox;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class GhostCellEditor extends ComponentCellEditor {
	public GhostTextBox tEditor;
	
	public GhostCellEditor() {
		this(new GhostTextBox());
	}
	public GhostCellEditor(GhostTextBox comp) {
		super(comp);
		// Assigned here as well as in init, so tEditor is usable before init runs.
		tEditor=comp;
	}
	
	// CellEditor method - what is currently in the field- or component- for editing
	public Object getEnteredValue() {
		if (tEditor instanceof GhostTextBox)
			return(tEditor.getText());
		else
			return(tEditor.getText());
	}
	// CellEditor method - called before editing starts - should be set to starting value
	public void setStartingValue(Object value) {
		super.setStartingValue(value);
		tEditor.setText(value == null ? "" : String.valueOf(value));
	}
	// Component Cell Editor method - Called during component initialisation
	public void init() {
		super.init();
		tEditor=(GhostTextBox)getEditor();
	}
	// Matches the column alignment and selects the whole text before editing starts
	public boolean beforeEdit() {
		if (!super.beforeEdit())
			return(false);

		// Only centre, right and left alignments are mapped; any other value leaves the previous
		// alignment in place.
		int alignment=table.getColumnCellAlignment(colIndex);
		switch(alignment) {
		case JLabel.CENTER: tEditor.setHorizontalAlignment(JTextField.CENTER);break;
		case JLabel.RIGHT: tEditor.setHorizontalAlignment(JTextField.RIGHT);break;
		case JLabel.LEFT: tEditor.setHorizontalAlignment(JTextField.LEFT);break;
		}

		// Selecting all the text lets typing replace the old value outright.
		tEditor.select(0,tEditor.getText().length());
		return(true);
	}
}
