package BrivaTec;

import Sequences.SequenceExportFormat;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;

/**
 * Makes a component a drag source of the sequence that getSEF returns; registers itself on
 * construction, so the instance need not be kept.
 */
public abstract class SeqDragListener implements DragGestureListener {
	private final Component source;
	public SeqDragListener(Component src) {
		source = src;
		// Both copy and move gestures start a drag.
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(src, DnDConstants.ACTION_COPY_OR_MOVE, this);
	}
	public Component getSource() { return source; }
	/** Null means there is nothing to drag. */
	public abstract SequenceExportFormat getSEF();
	@Override
	public void dragGestureRecognized(DragGestureEvent dge) {
		SequenceExportFormat sef = getSEF();
		// A null cursor leaves the drag cursor to the default handling.
		if (sef != null)
			dge.startDrag(null, SequenceExportFormat.createTransferable(sef));
	}
}
