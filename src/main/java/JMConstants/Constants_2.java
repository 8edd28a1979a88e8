package JMConstants;

/**
 * Namespace for the renderer style constants.
 */
public class Constants_2 {

	public enum DEFAULTRENDERERS { JavT, Metallic }
}
