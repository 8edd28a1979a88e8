package BrivaTec;

/**
 * An editor window for one annotation, as opened by SequenceEditorPanel.showROIEditor.
 */
public interface AnnotationEditor {
	ROI getROI();
	/** Null starts a new annotation. */
	void setROI(ROI roi);
	/**
	 * The sequence length of the document, as showROIEditor receives it.
	 */
	void setLength(int length);
}
