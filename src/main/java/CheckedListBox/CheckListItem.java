package CheckedListBox;

/**
 * A row of a CheckListBox: a text, a check mark and the object it stands for.
 */
public class CheckListItem {
	private final String text;
	private boolean checked;
	/**
	 * The list shows only the text; obj is the data the row stands for.
	 */
	public Object obj;

	public CheckListItem(String text, boolean checked, Object obj) {
		this.text = text;
		this.checked = checked;
		this.obj = obj;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		return text;
	}
}
