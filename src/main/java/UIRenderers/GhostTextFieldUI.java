package UIRenderers;

import javax.swing.plaf.basic.BasicTextFieldUI;

/**
 * Text field UI of the search field; it keeps the field's document.
 */
public class GhostTextFieldUI extends BasicTextFieldUI {
}
