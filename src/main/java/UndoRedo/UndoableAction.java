package UndoRedo;

/** A step run around an edit; false means it failed. */
public interface UndoableAction {
	/**
	 * Undoable's run methods call this but ignore the result.
	 */
	boolean run();
}
