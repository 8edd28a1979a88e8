package RalvaTro;

import EditorTable.ComponentCellEditor;

import GhostTextControls.GhostTextArea;

public class GhostAreaCellEditor extends ComponentCellEditor {
	public GhostTextArea tEditor;
	
	public GhostAreaCellEditor() {
		this(new GhostTextArea());
	}
	public GhostAreaCellEditor(GhostTextArea comp) {
		super(comp);
	}
	
	// CellEditor method - what is currently in the field- or component- for editing
	public Object getEnteredValue() {
		// tEditor is only assigned in init, so this must not be called before the editor has been
		// initialised.
		return(tEditor.getText());
	}
	// CellEditor method - called before editing starts - should be set to starting value
	public void setStartingValue(Object value) {
		super.setStartingValue(value);
		// A null value gives an empty field, not the text null.
		tEditor.setText(value == null ? "" : String.valueOf(value));
	}
	// Component Cell Editor method - Called during component initialisation
	public void init() {
		super.init();
		tEditor=(GhostTextArea)editor;
	}
	// Selects the whole text before editing starts
	public boolean beforeEdit() {
		if (!super.beforeEdit())
			return(false);

		// Selecting all the text lets typing replace the old value outright.
		tEditor.select(0,tEditor.getText().length());
		return(true);
	}
}
