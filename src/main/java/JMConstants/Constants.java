package JMConstants;

/**
 * Namespace for the renderer style constants.
 */
public class Constants {

	/**
	 * JMProgressBar only stores these values.
	 */
	public enum DEFAULTRENDERERS { JavT, Metallic }
}
