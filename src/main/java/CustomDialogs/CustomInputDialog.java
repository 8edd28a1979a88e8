/*
 * Builds a modal CustomDialog from the arguments, waits for the user to close it and returns its
 * reply field.
 */
package CustomDialogs;

import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.text.DocumentFilter;

import DocumentFilters.DocumentKeyFilter;

/**
 * Shows a modal CustomDialog that asks for one value.
 */
public class CustomInputDialog {
	public enum InputStyle {
		AUTO_DETECT, COMBO_BOX, LIST_SINGLE_SELECT, LIST_INTERVAL_SELECT, LIST_MULTISELECT, DROPDOWN_LIST, SLIDER, TEXT_FIELD, TEXT_AREA, CUSTOM
	}

	public enum ButtonOptions {
		OK_CANCEL, OK_ONLY, CANCEL_ONLY
	}

	public static class CommonFilters {
		public static final DocumentFilter NUMBERS_ONLY = DocumentKeyFilter.NumberFilter;
	}

	/** Returns the entered value, or null when cancelled. */
	public static Object show(Frame parent, String prompt, String title, Object defaultValue, DocumentFilter filter, Icon icon, InputStyle style) {
		CustomDialog dialog = new CustomDialog(parent, true);
		dialog.setTitle(title);
		dialog.setPrompt(prompt);
		dialog.setDefaultValue(defaultValue);
		dialog.setDocumentFilter(filter);
		dialog.setIcon(icon);
		dialog.setInputStyle(style);
		// The dialog is modal, so this call blocks until the user closes it, and reply is read
		// only after that.
		dialog.setVisible(true);
		dialog.dispose();
		return dialog.reply;
	}
}
