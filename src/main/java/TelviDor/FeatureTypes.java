/*
 * Links drawing-style indexes to shared renderer instances and holds the width limits and border
 * widths those renderers use. There are two numberings: the sort index, which is each renderer's
 * position in drawFeatures, and the load index, which lists arrow, tick mark and bracket in a
 * different order. Paired switch methods convert between the two numberings, and instanceof chains
 * turn a feature's renderer back into either index. loadedDrawFeatures holds the same objects as
 * drawFeatures in load order, so looking up a style by either index gives the identical instance.
 */
package TelviDor;

import StorageClasses.Feature;

public class FeatureTypes
{
    static final float MAXARROWHEADSWEEP = 14.32f;

    // even number
    static final int UNSELECTEDBORDERWIDTH = 2;
    static final int SELECTEDBORDERWIDTH = 4;
    static final float minBoxWidth = 2.0f;
    static final float defBoxWidth = 3.0f;
    static final float maxBoxWidth = 16.0f;
    static final float minTickWidth = 1.0f;
    static final float defTickWidth = 1.0f;
    static final float maxTickWidth = 10.0f;
    static final float minLineWidth = 3.0f;
    static final float defLineWidth = 5.0f;
    static final float maxLineWidth = 16.0f;

    // Number of feature types
    static final int DRAWTYPECOUNT = 8;

    public static final int TYPE_LINE = 0;
    public static final int TYPE_BOX = 1;
    public static final int TYPE_ARROW = 2;
    public static final int TYPE_HARROW = 3;
    public static final int TYPE_LARROW = 4;
    public static final int TYPE_TICKMARK = 5;
    public static final int TYPE_BRACKET = 6;
    public static final int TYPE_NONE = 7;

    /**
     * Positions differ from the sort index from 3 on: tick mark is 3 here but 5 there, and
     * headless arrow is 6 here but 3 there.
     */
    public static final int LOADED_TYPE_LINE = 0;
    public static final int LOADED_TYPE_BOX = 1;
    public static final int LOADED_TYPE_ARROW = 2;
    public static final int LOADED_TYPE_TICKMARK = 3;
    public static final int LOADED_TYPE_BRACKET = 4;
    public static final int LOADED_TYPE_NONE = 5;
    public static final int LOADED_TYPE_HARROW = 6;
    public static final int LOADED_TYPE_LARROW = 7;

    /**
     * Any unknown value maps to LOADED_TYPE_NONE.
     */
    public static int sortIndexToLoadIndex(int sortIndex)
    {
        // For example, sort index 5 (tick mark) becomes load index 3; 7, or anything outside 0..7,
        // becomes 5.
        switch (sortIndex)
        {
            case FeatureTypes.TYPE_LINE:
                return FeatureTypes.LOADED_TYPE_LINE;
            case FeatureTypes.TYPE_BOX:
                return FeatureTypes.LOADED_TYPE_BOX;
            case FeatureTypes.TYPE_ARROW:
                return FeatureTypes.LOADED_TYPE_ARROW;
            case FeatureTypes.TYPE_LARROW:
                return FeatureTypes.LOADED_TYPE_LARROW;
            case FeatureTypes.TYPE_HARROW:
                return FeatureTypes.LOADED_TYPE_HARROW;
            case FeatureTypes.TYPE_TICKMARK:
                return FeatureTypes.LOADED_TYPE_TICKMARK;
            case FeatureTypes.TYPE_BRACKET:
                return FeatureTypes.LOADED_TYPE_BRACKET;
            default:
                return FeatureTypes.LOADED_TYPE_NONE;
        }
    }
    public static int loadIndexToSortIndex(int loaded)
    {
        // This is the inverse of sortIndexToLoadIndex; load index 3 becomes 5, and any unknown
        // value becomes TYPE_NONE (7).
        switch (loaded)
        {
            case FeatureTypes.LOADED_TYPE_LINE:
                return FeatureTypes.TYPE_LINE;
            case FeatureTypes.LOADED_TYPE_BOX:
                return FeatureTypes.TYPE_BOX;
            case FeatureTypes.LOADED_TYPE_ARROW:
                return FeatureTypes.TYPE_ARROW;
            case FeatureTypes.LOADED_TYPE_TICKMARK:
                return FeatureTypes.TYPE_TICKMARK;
            case FeatureTypes.LOADED_TYPE_BRACKET:
                return FeatureTypes.TYPE_BRACKET;
            case FeatureTypes.LOADED_TYPE_HARROW:
                return FeatureTypes.TYPE_HARROW;
            case FeatureTypes.LOADED_TYPE_LARROW:
                return FeatureTypes.TYPE_LARROW;
            default:
                return FeatureTypes.TYPE_NONE;
        }
    }

    /**
     * Each renderer is built once when the class loads and shared by every caller, so per-instance
     * state, such as the start point LineFeature records in getShapes, is shared as well. The
     * order of entries must match the TYPE_ values.
     */
    public static final AbstractFeature[] drawFeatures = {new LineFeature(),
            new BoxFeature(), new BoxArrowFeature(), new HeadlessArrowFeature(),
            new LineArrowFeature(), new TickMarkFeature(), new BracketFeature(),
            new NoGraphicFeature()};

    /** Returns a feature with getShapes/paint that corresponds with the given type */
    public static AbstractFeature getFeatureFromSortIndex(int type)
    {
        // There is no range check, so a type outside 0..7 throws ArrayIndexOutOfBoundsException.
        return FeatureTypes.drawFeatures[type];
    }

    /**
     * Entry i holds the renderer for LOADED_TYPE value i, taken from drawFeatures, so no new
     * instances are created.
     */
    public static final AbstractFeature[] loadedDrawFeatures = {FeatureTypes.drawFeatures[FeatureTypes.TYPE_LINE],
                                                                FeatureTypes.drawFeatures[FeatureTypes.TYPE_BOX],
                                                                FeatureTypes.drawFeatures[FeatureTypes.TYPE_ARROW],
                                                                FeatureTypes.drawFeatures[FeatureTypes.TYPE_TICKMARK],
                                                                FeatureTypes.drawFeatures[FeatureTypes.TYPE_BRACKET],
                                                                FeatureTypes.drawFeatures[FeatureTypes.TYPE_NONE],
                                                                FeatureTypes.drawFeatures[FeatureTypes.TYPE_HARROW],
                                                                FeatureTypes.drawFeatures[FeatureTypes.TYPE_LARROW]};


    /**
     * Looks up the feature based of the given loadType
     * @param loadType the loaded type index
     * @return the corresponding feature
     */
    public static AbstractFeature getFeatureFromLoadIndex(int loadType)
    {
        // An index outside 0..7 throws ArrayIndexOutOfBoundsException instead of falling back to
        // the no-graphic renderer.
        return FeatureTypes.loadedDrawFeatures[loadType];
    }

    /** Returns the type for the feature, or TYPE_NONE if the feature does not have a type. */
    public static int getFeatureSortIndex(Feature f)
    {
        // A null renderer fails every instanceof test and yields TYPE_NONE, the same result as
        // NoGraphicFeature; a null f throws.
        if (f.renderer instanceof LineFeature)
            return FeatureTypes.TYPE_LINE;
        else if (f.renderer instanceof BoxFeature)
            return FeatureTypes.TYPE_BOX;
        else if (f.renderer instanceof BoxArrowFeature)
            return FeatureTypes.TYPE_ARROW;
        else if (f.renderer instanceof TickMarkFeature)
            return FeatureTypes.TYPE_TICKMARK;
        else if (f.renderer instanceof BracketFeature)
            return FeatureTypes.TYPE_BRACKET;
        else if (f.renderer instanceof HeadlessArrowFeature)
            return FeatureTypes.TYPE_HARROW;
        else if (f.renderer instanceof LineArrowFeature)
            return FeatureTypes.TYPE_LARROW;
        else
            return FeatureTypes.TYPE_NONE;
    }

    /** Uses the loaded type ordering */
    public static int getFeatureLoadIndex(Feature f)
    {
        // Checks the same classes as getFeatureSortIndex but returns load-order values;
        // NoGraphicFeature and a null renderer both yield 5.
        if (f.renderer instanceof LineFeature)
            return FeatureTypes.LOADED_TYPE_LINE;
        else if (f.renderer instanceof BoxFeature)
            return FeatureTypes.LOADED_TYPE_BOX;
        else if (f.renderer instanceof BoxArrowFeature)
            return FeatureTypes.LOADED_TYPE_ARROW;
        else if (f.renderer instanceof TickMarkFeature)
            return FeatureTypes.LOADED_TYPE_TICKMARK;
        else if (f.renderer instanceof BracketFeature)
            return FeatureTypes.LOADED_TYPE_BRACKET;
		else if (f.renderer instanceof HeadlessArrowFeature)
			return FeatureTypes.LOADED_TYPE_HARROW;
		else if (f.renderer instanceof LineArrowFeature)
			return FeatureTypes.LOADED_TYPE_LARROW;
        else
            return FeatureTypes.LOADED_TYPE_NONE;
    }
}
