package UndoRedo;

import java.util.ArrayList;

/**
 * Undo and redo stacks. undoRedoOccurred runs after every change to either stack.
 */
public class UndoRedoManager {
	private final ArrayList<Undoable> undoStack = new ArrayList<Undoable>();
	private final ArrayList<Undoable> redoStack = new ArrayList<Undoable>();

	/**
	 * Empty hook for subclasses; it runs after the stacks have changed.
	 */
	public void undoRedoOccurred() { }

	/** Records an edit that has already been applied; the redo stack is dropped. */
	public void addEdit(Undoable edit) {
		undoStack.add(edit);
		redoStack.clear();
		undoRedoOccurred();
	}
	public void runEdit(Undoable edit) {
		// An edit whose runRedo returns false is not recorded and leaves the redo stack as it was.
		if (edit.runRedo())
			addEdit(edit);
	}
	public void undo() {
		// Throws IndexOutOfBoundsException on an empty stack; check canUndo first.
		Undoable edit = undoStack.remove(undoStack.size() - 1);
		edit.runUndo();
		redoStack.add(edit);
		undoRedoOccurred();
	}
	public void redo() {
		Undoable edit = redoStack.remove(redoStack.size() - 1);
		// The result of runRedo is ignored here; the edit moves back regardless.
		edit.runRedo();
		undoStack.add(edit);
		undoRedoOccurred();
	}
	public boolean canUndo() { return !undoStack.isEmpty(); }
	public boolean canRedo() { return !redoStack.isEmpty(); }
	public String getUndoName() { return canUndo() ? undoStack.get(undoStack.size() - 1).undoName : null; }
	public String getRedoName() { return canRedo() ? redoStack.get(redoStack.size() - 1).redoName : null; }
}
