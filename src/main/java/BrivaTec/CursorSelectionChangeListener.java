package BrivaTec;

/**
 * Told by SequenceEditorPanel of each caret or selection move (0-based start, exclusive end).
 */
public interface CursorSelectionChangeListener {
	/**
	 * selLength always equals selEnd - selStart; with no selection both ends are the caret.
	 */
	void selectionChanged(int selStart, int selEnd, int selLength);
}
