package UndoRedo;

/**
 * A document change: the property id plus, where the sender knows them, the old and new values.
 */
public class ChangeEvent {
	public final int property;
	public final Object oldValue, newValue;

	public ChangeEvent(int property) { this(property, null, null); }
	/**
	 * Only newValue is set here; oldValue is null.
	 */
	public ChangeEvent(int property, Object newValue) { this(property, null, newValue); }
	public ChangeEvent(int property, Object oldValue, Object newValue) {
		this.property = property;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}
}
