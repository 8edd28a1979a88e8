/*
 * Integer codes for the eight drawing styles, numbered like the TYPE_ constants in FeatureTypes
 * rather than the LOADED_TYPE_ order.
 */
package TelviDor;

public class FeatureConstants
{
    public static final int LINE = 0;
    public static final int BOX = 1;
    public static final int ARROW = 2;
    public static final int HEADLESSARROW = 3;
    public static final int LINEARROW = 4;
    public static final int TICKMARK = 5;
    public static final int BRACKET = 6;
    public static final int HIDDEN = 7;
}
