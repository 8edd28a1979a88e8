package IconRenderers;

/**
 * Renderer of the dock button's glyph.
 */
public class DockIconRenderer extends ControlButtonRenderer {
}
