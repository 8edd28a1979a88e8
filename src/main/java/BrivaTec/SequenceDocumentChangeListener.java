package BrivaTec;

import UndoRedo.ChangeEvent;

/** The single listener of a SequenceDocument. */
public interface SequenceDocumentChangeListener {
	/**
	 * Varargs: one call may carry several events.
	 */
	void propertyChanged(ChangeEvent... events);
}
