package StorageClasses;

/**
 * Doubly linked node. One static root is shared by all instances, so clear() on any instance
 * empties the single chain.
 */
public class UndoRedo {
	
	public static final UndoRedo root = new UndoRedo();
	/**
	 * Per instance, but it starts at, and is reset to, the shared root.
	 */
	private UndoRedo current = UndoRedo.root;
	
	private UndoRedo previous = null;	
	private UndoRedo next = null;
	private String text = "";
	
	
	public boolean isRoot() {
		// Any node without a back link counts, including one detached by clearNext.
		return (this.getPrevious() == null);
	}
	
	
	public void clear() {
		// the root is a single static instance
		UndoRedo.root.clearNext();
		// Only this instance's current is reset; other instances keep theirs.
		current = UndoRedo.root;
	}
	
	
	public boolean hasUndo() {
		return false;
	}
	
	
	public boolean hasRedo() {
		return false;
	}

	public UndoRedo getPrevious() {
		return previous;
	}

	
	public UndoRedo getNext() {
		return next;
	}

	
	/**
	 * Setting a new next node discards the old next node's chain. Passing null throws when the
	 * back link is set.
	 */
	public void setNext(UndoRedo next) {
		// drop the chain following the current next node
		if (this.next != null) {
			this.next.clearNext();
		}
		
		this.next = next;
		// With null, the old chain has already been cleared before this throws.
		next.previous = this;
	}
	
	
	// detaches and clears the whole chain following this node
	void clearNext() {
		if (next != null) {
			next.previous = null;
			// Recurses before unlinking, so each node clears its own successor first; the depth
			// equals the chain length.
			next.clearNext();
			next = null;
		}
	}
	
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
}
