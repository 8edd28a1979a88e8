package UndoRedo;

import java.util.ArrayList;

/**
 * One undoable edit. Child edits run after this one on redo and before it, in reverse order, on
 * undo; only this edit's own result counts. The before/after actions wrap the whole group.
 */
public abstract class Undoable {
	public String undoName, redoName;
	private final ArrayList<Undoable> children = new ArrayList<Undoable>();
	private UndoableAction beforeRedo, afterRedo, beforeUndo, afterUndo;

	public abstract boolean undo();
	public abstract boolean redo();

	public boolean runRedo() {
		// The before and after actions always run, whether or not the edit succeeds, and their
		// results are ignored.
		if (beforeRedo != null) beforeRedo.run();
		boolean done = redo();
		// Children redo only when this edit's own redo succeeded; on failure none of them run.
		if (done)
			for (Undoable child : children)
				child.runRedo();
		if (afterRedo != null) afterRedo.run();
		return done;
	}
	public boolean runUndo() {
		if (beforeUndo != null) beforeUndo.run();
		// Every child is undone, last added first, whatever its result, and always before this
		// edit's own undo.
		for (int x = children.size() - 1; x >= 0; x--)
			children.get(x).runUndo();
		boolean done = undo();
		if (afterUndo != null) afterUndo.run();
		return done;
	}
	public void addEdit(Undoable child) { children.add(child); }
	public int childCount() { return children.size(); }
	public void setBeforeRedoAction(UndoableAction action) { beforeRedo = action; }
	public void setAfterRedoAction(UndoableAction action) { afterRedo = action; }
	public void setBeforeUndoAction(UndoableAction action) { beforeUndo = action; }
	public void setAfterUndoAction(UndoableAction action) { afterUndo = action; }
}
