/*
 * Base class for a sequence document. It holds the document's name, topology, change flags,
 * references and qualifiers, and reports property changes to one listener as ChangeEvents keyed by
 * the integer PROPERTY_ ids. Undo and redo are handed to an UndoRedoManager, whose callback
 * reports back through the same listener. Every notification first checks isListenerActive, so
 * nothing is sent while no listener is set or listenerEnabled is false. A caller that silences
 * events with disableListener gets the earlier state back and can restore it with
 * setListenerEnabled.
 */
package BrivaTec;

import GenbankFileReader.Qualifier;
import GenbankFileReader.Reference;

import UndoRedo.ChangeEvent;
import UndoRedo.UndoRedoManager;
import UndoRedo.Undoable;

public abstract class SequenceDocument<T> {
	
	// property identifiers
	public static final int PROPERTY_NAME = 0;
	public static final int PROPERTY_ORGANISM = 1;
	public static final int PROPERTY_SOURCE = 2;
	public static final int PROPERTY_ACCESSION = 3;
	public static final int PROPERTY_SEQUENCE_CHANGED = 4;
	public static final int PROPERTY_CODON_TABLE_CHANGED = 5;
	public static final int PROPERTY_TOPOLOGY = 6;
	public static final int PROPERTY_DOCUMENT_LOADED = 7;
	public static final int PROPERTY_DOCUMENT_CLOSED = 8;
	public static final int PROPERTY_DOCUMENT_SAVED = 9;
	public static final int PROPERTY_DOCUMENT_CHANGED = 10;
	/**
	 * This id sits apart from the 0 to 10 range, and PROPERTY_LAST_PROPERTY below is set to it, so
	 * it is the highest id defined here.
	 */
	public static final int PROPERTY_UNDOREDO = 100;
	/**
	 * The anonymous subclass overrides undoRedoOccurred, so whenever the manager calls it the
	 * listener gets a PROPERTY_UNDOREDO event, if the listener is active.
	 */
	protected UndoRedoManager undoManager = new UndoRedoManager() {
		@Override
		public void undoRedoOccurred() {
			if (isListenerActive())
				listener.propertyChanged(new ChangeEvent(PROPERTY_UNDOREDO));
		}
	};
	private SequenceDocumentChangeListener listener;
	public boolean canUndo() {
		return undoManager.canUndo();
	}
	public boolean canRedo() {
		return undoManager.canRedo();
	}
	/**
	 * The canUndo and canRedo guards make undo and redo do nothing when there is no history in
	 * that direction.
	 */
	public void undo() {
		if (undoManager.canUndo())
			undoManager.undo();
	}
	public void redo() {
		if (undoManager.canRedo())
			undoManager.redo();
	}
	public void addEdit(Undoable edit) {
		undoManager.addEdit(edit);
	}
	/**
	 * runEdit applies the edit through runRedo and records it only if that returns true; addEdit
	 * records an edit the caller has already applied.
	 */
	public void runEdit(Undoable edit) {
		if(edit.runRedo())
			undoManager.addEdit(edit);
	}
	public String getRedoText() {
		return undoManager.getRedoName();
	}
	public String getUndoText() {
		return undoManager.getUndoName();
	}
	public static final int PROPERTY_LAST_PROPERTY = PROPERTY_UNDOREDO;
	/**
	 * This overload passes all the events in a single propertyChanged call, while the int overload
	 * below makes one call per id, in the order given.
	 */
	public void fireEvents(ChangeEvent ... events) {
		if (isListenerActive()) {
			listener.propertyChanged(events);
		}
	}
	public void fireEvents(int ... events) {
		if (isListenerActive()) {
			for (int x=0; x<events.length; x++) {
				listener.propertyChanged(new ChangeEvent(events[x]));
			}
		}
	}
	protected boolean listenerEnabled = true;
	// методи за управление на заключванията от външния обект, за временно спиране събитията
	public void setListenerEnabled(boolean enabled) { listenerEnabled = enabled; }
	 // връща предишното състояние на заключването. При неподходящо извикване, може да доведе до бъгове(лесно може да се замести състоянието на вътрешен обект!)
	public boolean disableListener() { boolean wasEnabled = listenerEnabled; listenerEnabled = false; return wasEnabled; }
	public boolean getListenerEnabled() { return listenerEnabled; }
	// Sequence properties
	public final ExtensibleArray<Reference> references = new ExtensibleArray<Reference>(Reference.class);
	public final ExtensibleArray<Qualifier> qualifiers = new ExtensibleArray<Qualifier>(Qualifier.class);
	// sequence document options
	protected boolean changed = false;
	protected boolean seqChanged = false;
	protected String name = "New Sequence";
	protected boolean circular = false;
	public boolean isListenerActive() {
		return listener != null && listenerEnabled;
	}
	public SequenceDocumentChangeListener getListener() { return listener; }
	public void setListener(SequenceDocumentChangeListener listener) { this.listener = listener; }
	/**
	 * The document counts as changed if either the general flag or the sequence flag is set.
	 */
	public boolean isChanged() { return changed | seqChanged; }
	/**
	 * Clearing the changed flag also clears seqChanged, even when the flag was already clear; a
	 * sequence-change event is sent with it only while seqChanged stays set after true is stored.
	 */
	public void setChanged(boolean changed) { 
		// Example: with changed already false and seqChanged true, setChanged(false) still enters
		// this block, clears seqChanged and sends PROPERTY_DOCUMENT_CHANGED(false, false).
		if (this.changed != changed || !changed && seqChanged) {
			this.changed = changed;
			if (!changed)
				seqChanged = false;
			if (isListenerActive())
				if (!seqChanged)
					listener.propertyChanged(new ChangeEvent(PROPERTY_DOCUMENT_CHANGED, changed, seqChanged));
				else
					listener.propertyChanged(new ChangeEvent(PROPERTY_DOCUMENT_CHANGED, changed, seqChanged), new ChangeEvent(PROPERTY_SEQUENCE_CHANGED));
		}
	}
	public boolean isSeqChanged() { return seqChanged; }
	/**
	 * No event is sent here; the flag only shows up in events when a later setChanged call enters
	 * its block.
	 */
	public void setSeqChanged(boolean seqChanged) { this.seqChanged = seqChanged; }
	public String getName() { return name; }
	/**
	 * A null name is ignored and the previous name is kept.
	 */
	public void setName(String name) { if (name != null) this.name = name; }
	public boolean isCircular() { return circular; }
	public void setCircular(boolean circular) {
		// An event is sent only on a real change, with !circular as the old value and circular as
		// the new one.
		if (this.circular != circular) {
			this.circular = circular;
			if (isListenerActive())
				listener.propertyChanged(new ChangeEvent(PROPERTY_TOPOLOGY, !circular, circular));
		}
	}
}
