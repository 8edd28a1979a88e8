package CustomDialogs;

import javax.swing.text.DocumentFilter;

/**
 * The input part of a CustomDialog.
 */
public interface DialogInputComponent {
	/** The value the dialog replies with on OK. */
	Object getReturnValue();

	void setDefaultValue(Object value);

	void setDocumentFilter(DocumentFilter filter);
}
