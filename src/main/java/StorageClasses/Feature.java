/*
 * Feature is an ROI with the display state needed to draw a sequence feature: a colour with
 * separate alpha, a text colour, label flags, a radial offset, a width and a renderer taken from
 * FeatureTypes. Setters that move, flip or restyle the feature call resetShape, which drops the
 * cached outline paths and the label hit-test shape so no outdated geometry stays attached.
 * fromAnnotation builds a Feature from an Annotation's location, the defaults for its GenBank type
 * and its qualifiers. toAnnotation, toROI and toGBString write those display properties back out
 * as qualifiers or GenBank text. cloneFeature is the one copy routine behind clone, cloneTo and
 * cloneFrom.
 */
package StorageClasses;

import Defaults.DefaultValues;
import Defaults.GenbankType;

import TelviDor.AbstractFeature;
import TelviDor.FeatureTypes;
import TelviDor.NoGraphicFeature;
import TelviDor.TickMarkFeature;

import GenbankFileReader.Annotation;
import GenbankFileReader.Qualifier;

import MiscTools.ColorTools;
import MiscTools.StringTools;

import BrivaTec.ROI;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class Feature extends ROI implements Serializable {

    public Feature() {

    }

    public Feature(String Name) {
        setName(Name);
    }

    private static final long serialVersionUID = 1L;

    public float fWidth = 0f;
    private Color textColor = Color.black;
    private int orgIndex = 0;
    private int alpha = 255;
    public boolean showLabel = true;
    private boolean hidden = false;
    public String note = "";
    /**
     * Radial offset in percent; setOffset accepts only 50 to 150 and keeps rOffset at offset/100,
     * so 120 gives an rOffset of 1.2. The starting pair of 100 and 1f already agree.
     */
    private int offset = 100;
    /**
     * Width in renderer units; setWidth keeps it within the current renderer's minWidth..maxWidth,
     * but the starting value 5 is never checked.
     */
    public int width = 5;
    /**
     * Set to null by setNote, so the tooltip text never outlives the note it was built from.
     */
    public String toolTipNote = null;

    private String caption = "";
    public final transient Label label = new Label();
    public transient double startDegree;
    public transient float rOffset = 1f;
    /**
     * The renderer is transient, so it is not serialized; until a style is set it is the tick-mark
     * renderer from drawFeatures.
     */
    public transient AbstractFeature renderer = FeatureTypes.drawFeatures[FeatureTypes.TYPE_TICKMARK];
    /**
     * Four cached outline paths that resetShape clears whenever position, strand, visibility,
     * offset, width or style changes.
     */
    public transient GeneralPath[] shapes = new GeneralPath[4];
    public static final int NORMAL = 0;
    public static final int HIGHLIGHTED_OVER = 1;
    public static final int HIGHLIGHTED_SELECTED = 2;

    // set the organism index
    public void setOrg(int index) {
        orgIndex = index;
    }

    // get the organism index
    public int getOrg() {
        return orgIndex;
    }

    /**
     * Both null checks matter because transient fields can be null after deserialization; the
     * label's hit-test shape is cleared together with the outlines.
     */
    public void resetShape() {
        if (shapes != null) {
            shapes[0] = null;
            shapes[1] = null;
            shapes[2] = null;
            shapes[3] = null;
        }
        if (label != null) {
            label.hitTestShape = null;
        }
    }

    /**
     * The locus works out the coordinates on the opposite strand for the given sequence length;
     * the cached shapes are then cleared because the geometry has changed.
     */
    public void antisense(int sequenceLength) {
        locus.antisense(sequenceLength);
        resetShape();
    }

    public void rotateOrigin(int newOrigin, int seqLen) {
        this.locus.rotateOrigin(newOrigin, seqLen);
        resetShape();
    }

    /**
     * The Color(int) constructor ignores the alpha bits of getRGB, so the copy that is returned is
     * always opaque; the alpha is read through getAlpha instead.
     */
    public java.awt.Color getBackColor() {
        return new java.awt.Color(color.getRGB());
    }

    /**
     * Null becomes black. The parent receives the full colour first, and then this class's colour
     * is replaced by the same RGB carrying the feature's own alpha. That is how an alpha set
     * earlier survives a later colour change.
     */
    public void setBackColor(java.awt.Color color) {
        if (color == null) {
            color = Color.black;
        }
        super.setColor(color);
        this.color = new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
    }

    /**
     * This is the caption color for the feature
     */
    public java.awt.Color getTextColor() {
        return textColor;
    }

    /**
     * This is the caption color for the feature
     */
    public void setTextColor(Color color) {
        textColor = color;
    }

    /**
     * The alpha value 0-255
     */
    public int getAlpha() {
        return alpha;
    }

    /**
     * The alpha value 0-255
     */
    public void setAlpha(int alpha) {
        // There is no range check here, and java.awt.Color rejects values outside 0..255. For that
        // reason fromAnnotation clamps the value before calling.
        this.alpha = alpha;
        color = new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
    }

    @Override
    public void setStart(int start) {
        // The shape cache is cleared only when the value really changes, so setting the same start
        // again costs nothing.
        if (locus.start != start) {
            locus.start = start;
            resetShape();
        }
    }

    public void setStop(int stop) {
        if (locus.stop != stop) {
            locus.stop = stop;
            resetShape();
        }
    }

    /**
     * Either coordinate may change, and the cache is cleared at most once for both.
     */
    public void setPosition(int start, int stop) {
        boolean changed = false;
        if (locus.start != start) {
            locus.start = start;
            changed = true;
        }
        if (locus.stop != stop) {
            locus.stop = stop;
            changed = true;
        }
        if (changed) {
            resetShape();
        }
    }

    public boolean showLabel() {
        // A feature drawn with NoGraphicFeature, or with no renderer at all, reports no label even
        // when showLabel is true.
        return showLabel && renderer != null && !(renderer instanceof NoGraphicFeature);
    }

    public void setShowLabel(boolean show) {
        showLabel = show;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean Hidden) {
        hidden = Hidden;
        resetShape();
    }

    @Override
    public void setAntisense(boolean antisense) {
        locus.antisense = antisense;
        resetShape();
    }

    /**
     * Toggles the strand flag, which is unlike setAntisense(boolean); the coordinates are left as
     * they are.
     */
    public void Antisense() {
        locus.antisense = !locus.antisense;
        resetShape();
    }

    public String getNote() {
        return note;
    }

    public void setNote(String Note) {
        note = Note;
        this.toolTipNote = null;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int value) {
        // Values out of range are ignored without any error. For example, incOffset at 150 leaves
        // the offset at 150 and does not clear the shapes.
        if (value <= 150 && value >= 50) {
            this.offset = value;
            this.rOffset = offset / 100.0f;
            resetShape();
        }
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        // The bounds come from the renderer in use at the time of the call, so a width that is
        // valid for one style may be refused for another.
        if (width <= renderer.maxWidth && width >= renderer.minWidth) {
            this.width = width;
            resetShape();
        }
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String text) {
        caption = text;
    }

    public String getLabelText() {
        // A non-empty caption takes the place of the name. On the antisense strand the coordinates
        // are printed in reverse: start 10 and stop 50 give "name (50 - 10)".
        String displayName = (caption != null && caption.length() > 0) ? caption : this.getName();
        if (locus.antisense) {
            return displayName + " (" + locus.stop + " - " + locus.start + ")";
        } else {
            return displayName + " (" + locus.start + " - " + locus.stop + ")";
        }
    }

    public AbstractFeature getGraphicStyle() {
        return renderer;
    }

    public void setGraphicStyle(AbstractFeature GraphicStyle) {
        pSetGraphicStyle(this, GraphicStyle);
    }

    /**
     * Unlike the AbstractFeature overload, this one does not rescale the width, adjust the offset
     * or clear the shapes. An index outside loadedDrawFeatures falls back to the tick-mark style.
     */
    public void setGraphicStyle(int graphicStyleValue) {

        if (graphicStyleValue < 0 || graphicStyleValue >= FeatureTypes.loadedDrawFeatures.length) {
            graphicStyleValue = FeatureTypes.LOADED_TYPE_TICKMARK;
        }
        renderer = FeatureTypes.loadedDrawFeatures[graphicStyleValue];
    }

    public void decWidth() {
        setWidth(width - 1);
    }

    public void incWidth() {
        setWidth(width + 1);
    }

    public void decOffset() {
        setOffset(offset - 1);
    }

    public void incOffset() {
        setOffset(offset + 1);
    }

    @Override
    public Feature clone() {
        Feature destFeature = new Feature();
        cloneFeature(this, destFeature);
        return destFeature;
    }

    public void cloneTo(Feature destFeature) {
        cloneFeature(this, destFeature);
    }

    public void cloneFrom(Feature srcFeature) {
        cloneFeature(srcFeature, this);
    }

    /**
     * Compares only the name and the locus. Because it is an overload taking Feature, calls typed
     * as Object.equals do not reach it.
     */
    public boolean equals(Feature feature) {

        return name.equals(feature.name) && locus.equals(feature.locus);
    }

    @Override
    public String toGBString() {
        return Feature.pToGBString(this);
    }

    /**
     * Nothing happens when the style is unchanged. Otherwise AbstractFeature.scale maps the width
     * from the old renderer's min/max range into the new one's. An offset still at the default 100
     * moves to 110 for a tick mark or 120 for a bracket, and any other offset is kept.
     */
    private static void pSetGraphicStyle(Feature feature, AbstractFeature GraphicStyle) {
        if (!GraphicStyle.equals(feature.renderer)) {
            feature.width = (int) AbstractFeature.scale(feature.width,
                    feature.renderer.minWidth,
                    feature.renderer.maxWidth,
                    GraphicStyle.minWidth,
                    GraphicStyle.maxWidth);
            feature.renderer = GraphicStyle;

            if (feature.renderer.getSortIndex() == FeatureTypes.TYPE_TICKMARK && feature.offset == 100) {
                feature.setOffset(110);
            } else if (feature.renderer.getSortIndex() == FeatureTypes.TYPE_BRACKET && feature.offset == 100) {
                feature.setOffset(120);
            }
            feature.resetShape();
        }
    }

    /**
     * Builds one GenBank feature entry: a five-space lead, the type padded to 17 columns, then the
     * location; each qualifier line starts with 21 spaces. An empty gbType is replaced by
     * misc_feature, and that value is stored in the feature itself, not only in the output. For
     * example, gene on the reverse strand from 100 to 200 gives "     gene
     * complement(100..200)".
     */
    private static String pToGBString(Feature feature) {
        StringBuilder outString;
        if (feature.gbType.length() == 0) {
            feature.gbType = "misc_feature";
        }
        //This will be located at the begining of every genbank feature line
        String FEATURESPACER = "     ";

        //Create the main text
        if (feature.locus.antisense) {

            // The type is padded to 17 columns so the location starts at a fixed column; a type of
            // 17 or more characters is followed by one space.
            outString = new StringBuilder(FEATURESPACER
                    + feature.gbType
                    + StringTools.repeat(' ', Math.max(1, 17 - feature.gbType.length()))
                    + "complement(" + feature.locus.start + ".." + feature.locus.stop + ")");
        } else {

            outString = new StringBuilder(FEATURESPACER
                    + feature.gbType
                    + StringTools.repeat(' ', Math.max(1, 17 - feature.gbType.length()))
                    + feature.locus.start + ".." + feature.locus.stop);
        }

        //Add qualifiers for the label
        outString.append("\n                     /label=").append(feature.getName());
        // The mixed-case keys still match fromAnnotation when they come back as qualifiers,
        // because that method lower-cases every key; for example pLOT_rOffset reaches its
        // plot_roffset case, which multiplies by 100 to turn 1.1 back into 110.
        outString.append("\n                     /pLOT_rOffset=").append(feature.rOffset);
        outString.append("\n                     /pLOT_Color=").append(ColorTools.colorToInt(feature.color));
        outString.append("\n                     /pLOT_Alpha=").append(feature.alpha);
        outString.append("\n                     /pLOT_fType=").append(FeatureTypes.getFeatureLoadIndex(feature));
        // A tick mark writes the raw width; every other style writes width/10, so 25 is written as
        // 2.5. fromAnnotation multiplies by 10 again for styles other than the tick mark.
        outString.append("\n                     /pLOT_fWidth=").append(feature.renderer instanceof TickMarkFeature ? feature.width : feature.width / 10.0f);
        outString.append("\n                     /pLOT_fOrient=").append((feature.locus.antisense ? "-1" : "1"));
        outString.append("\n                     /pLOT_FHide=").append((feature.hidden ? "1" : "0"));
        outString.append("\n                     /pLOT_tcolor=").append(ColorTools.colorToInt(feature.textColor));
        outString.append("\n                     /pLOT_ShowLabel=").append((feature.showLabel ? "1" : "0"));

        // Add notes
        if (feature.note != null && feature.note.length() > 0) {
            // Each line of a multi-line note becomes its own /note qualifier; fromAnnotation joins
            // repeated notes with newlines, so the text comes back as it was.
            String[] noteLines = feature.note.split("\n");
            for (int x = 0; x < noteLines.length; x++) {
                outString.append("\n                     /note=").append(noteLines[x]);
            }
        }

        //Add other features that we dont know about
        if (feature.qualifiers != null && feature.qualifiers.length > 0) {
            for (Qualifier qual : feature.qualifiers) {
                // Qualifiers that this class does not interpret are written back unchanged through
                // their own formatting, after the display qualifiers.
                outString.append("\n").append(qual.toGBString());
            }
        }
        return outString.toString();

    }

    @Override
    public String toString() {
        return name + " " + locus;
    }

    /**
     * Colour, renderer, strings and textColor are copied as shared references. The locus is copied
     * by value through set. The offset goes through setOffset, so rOffset is updated and the
     * destination's shapes are cleared. The width is assigned directly, without the range check.
     * qualifiers and fWidth are not among the fields copied.
     */
    private static void cloneFeature(Feature srcFeature, Feature destFeature) {
        destFeature.color = srcFeature.color;
        destFeature.alpha = srcFeature.alpha;
        destFeature.orgIndex = srcFeature.orgIndex;
        destFeature.caption = srcFeature.caption;
        destFeature.gbType = srcFeature.gbType;
        destFeature.renderer = srcFeature.renderer;
        destFeature.hidden = srcFeature.hidden;
        destFeature.name = srcFeature.name;
        destFeature.note = srcFeature.note;
        destFeature.showLabel = srcFeature.showLabel;
        destFeature.textColor = srcFeature.textColor;
        destFeature.setOffset(srcFeature.offset);
        destFeature.width = srcFeature.width;
        destFeature.toolTipNote = srcFeature.toolTipNote;
        destFeature.locus.set(srcFeature.locus.start, srcFeature.locus.stop, srcFeature.locus.antisense);
    }

    /**
     * convert a LibraryFeature to a Feature
     */
    public static Feature fromLibraryFeature(LibraryFeature libraryFeature) {
        Feature f = new Feature();
        // The colour is stored with the alpha field's current value, which is 255 on a new
        // Feature.
        f.setBackColor(libraryFeature.color);
        f.setGBType(libraryFeature.gbType);
        f.setName(libraryFeature.name);
        // The library entry holds a sort index, so it is turned into a load index before the int
        // overload, which does not rescale the width.
        f.setGraphicStyle(FeatureTypes.sortIndexToLoadIndex(libraryFeature.graphicType));

        return f;
    }

    /**
     * This will convert an feature to a genbank Annotation object, storing the
     * feature characteristics as qualifiers
     *
     * @return Annotation
     */
    public static Annotation toAnnotation(Feature feature) {
        Annotation newAnnotation = new Annotation();
        int qnum = (feature.qualifiers != null && feature.qualifiers.length > 0) ? 10 + feature.qualifiers.length + 1 : 11;
        newAnnotation.name = feature.getName();
        newAnnotation.locus.set(feature.locus.start, feature.locus.stop, feature.locus.antisense);
        newAnnotation.setGBType(feature.getGBType());
        newAnnotation.qualifiers = new Qualifier[qnum];
        // The value comes from showLabel(), not from the field, so a NoGraphicFeature style is
        // written as false. The booleans in this block are written as true or false, not as 1 or 0
        // as in toGBString.
        newAnnotation.qualifiers[0] = new Qualifier("plot_showlabel", "" + feature.showLabel());
        newAnnotation.qualifiers[1] = new Qualifier("textcolor", "" + ColorTools.colorToInt(feature.getTextColor()));
        newAnnotation.qualifiers[2] = new Qualifier("plot_alpha", "" + feature.getAlpha());
        newAnnotation.qualifiers[3] = new Qualifier("plot_labelcap", feature.getCaption());
        newAnnotation.qualifiers[4] = new Qualifier("plot_ftype", "" + FeatureTypes.getFeatureLoadIndex(feature));
        newAnnotation.qualifiers[5] = new Qualifier("plot_fwidth", "" + (feature.renderer instanceof TickMarkFeature ? feature.width : feature.width / 10.0f));
        newAnnotation.qualifiers[6] = new Qualifier("plot_fhide", "" + feature.isHidden());
        newAnnotation.qualifiers[7] = new Qualifier("note", feature.getNote());
        // The offset is stored as the integer percentage, for example 110. fromAnnotation reads
        // plot_offset as it is, without the factor of 100 it applies to plot_roffset.
        newAnnotation.qualifiers[8] = new Qualifier("plot_offset", "" + feature.getOffset());
        newAnnotation.qualifiers[9] = new Qualifier("orgindex", "" + feature.getOrg());

        //Add feature color
        newAnnotation.qualifiers[10] = new Qualifier("plot_color", "" + ColorTools.colorToInt(feature.getBackColor()));

        //Add all other qualifiers
        if (feature.qualifiers != null && feature.qualifiers.length > 0) {
            for (int y = 0; y < feature.qualifiers.length; y++) {
                newAnnotation.qualifiers[11 + y] = feature.qualifiers[y].clone();
            }
        }

        return newAnnotation;
    }

    /**
     * Writes the same first ten display qualifiers as toAnnotation, but the colour is set on the
     * ROI instead of being stored as plot_color, so copied qualifiers start at slot 10. Any other
     * ROI is returned as its clone, and null returns null.
     */
    public static ROI toROI(ROI roi) {
        if (roi instanceof Feature) {
            Feature feature = (Feature) roi;
            ROI newAnnotation = new ROI();
            int qnum = (feature.qualifiers != null && feature.qualifiers.length > 0) ? 10 + feature.qualifiers.length : 10;
            newAnnotation.setName(feature.getName());
            newAnnotation.locus.set(feature.locus.start, feature.locus.stop, feature.locus.antisense);
            newAnnotation.setGBType(feature.getGBType());
            newAnnotation.setColor(feature.getBackColor());
            newAnnotation.qualifiers = new Qualifier[qnum];
            newAnnotation.qualifiers[0] = new Qualifier("plot_showlabel", "" + feature.showLabel());
            newAnnotation.qualifiers[1] = new Qualifier("textcolor", "" + ColorTools.colorToInt(feature.getTextColor()));
            newAnnotation.qualifiers[2] = new Qualifier("plot_alpha", "" + feature.getAlpha());
            newAnnotation.qualifiers[3] = new Qualifier("plot_labelcap", feature.getCaption());
            newAnnotation.qualifiers[4] = new Qualifier("plot_ftype", "" + FeatureTypes.getFeatureLoadIndex(feature));
            newAnnotation.qualifiers[5] = new Qualifier("plot_fwidth", "" + (feature.renderer instanceof TickMarkFeature ? feature.width : feature.width / 10.0f));
            newAnnotation.qualifiers[6] = new Qualifier("plot_fhide", "" + feature.isHidden());
            newAnnotation.qualifiers[7] = new Qualifier("note", feature.getNote());
            newAnnotation.qualifiers[8] = new Qualifier("plot_offset", "" + feature.getOffset());
            newAnnotation.qualifiers[9] = new Qualifier("orgindex", "" + feature.getOrg());

            //Add all other qualifiers
            if (feature.qualifiers != null && feature.qualifiers.length > 0) {
                for (int y = 0; y < feature.qualifiers.length; y++) {
                    newAnnotation.qualifiers[10 + y] = feature.qualifiers[y].clone();
                }
            }
            return newAnnotation;

        } else if (roi instanceof ROI) {
            return roi.clone();
        } else if (roi instanceof Annotation) {
            return ROI.fromAnnotation(roi);
        } else {
            return null;
        }
    }

    /**
     * This will convert an annotation or ROI into a feature
     */
    public static Feature fromAnnotation(Annotation annotation) {
        if (annotation == null || annotation.locus == null) {
            return null;
        }

        int BASEQUALNUM = 10;
        int ROI_NAME = 5;
        int LABEL_NAME = 4;
        int GENE_NAME = 3;
        int ORGANISM_NAME = 2;
        int PRODUCT_NAME = 1;
        Color gColor = null;
        Color tColor = java.awt.Color.black;
        String name = annotation.getGBType();
        int nameSrc = 0;
        if (annotation instanceof Feature) {
            return ((Feature) annotation).clone();
        } else if (annotation instanceof ROI) {
            gColor = ((ROI) annotation).color;
            nameSrc = ROI_NAME;
            name = ((ROI) annotation).name;
        }

        int rendererType = -1;
        Feature outFeature = new Feature();
        //Set all of the basic properties
        outFeature.setName(annotation.name);
        // The strand set here may later be overridden by a plot_forient qualifier.
        outFeature.locus.set(annotation.locus.start, annotation.locus.stop, annotation.locus.antisense);
        outFeature.setGBType(annotation.getGBType());

        //Load the defaults for the genbank type
        GenbankType defaultType = DefaultValues.GBTYPES.get(outFeature.gbType.toLowerCase());
        if (defaultType != null) {
            rendererType = defaultType.loadedGraphicIndex;
            // The type's colour is taken only when the source gave none.
            if (gColor == null && defaultType.color != null) {
                gColor = defaultType.color;
            }
            if (defaultType.textColor != null) {
                tColor = defaultType.textColor;
            }
        }

        //Now try to load as much info as is reasonable from the qualifiers
        if (annotation.qualifiers != null && annotation.qualifiers.length > 0) {
            ArrayList<Qualifier> quals = new ArrayList<Qualifier>();
            for (int y = 0; y < annotation.qualifiers.length; y++) {
                //Try to find a name for the feature 
                String lQual = annotation.qualifiers[y].key.toLowerCase();
                String val = annotation.qualifiers[y].value;
                switch (lQual) {
                    case "label":
                        // Name ranks are label 4, gene 3, organism 2 and product 1; a value wins
                        // only when it outranks the current source or the name is empty. Example:
                        // gene=Y followed by product=X keeps Y, while a later label=Z replaces it.
                        if (name.length() == 0 || nameSrc < LABEL_NAME) {
                            name = val;
                            nameSrc = LABEL_NAME;
                        }
                        break;
                    case "gene":
                        if (name.length() == 0 || nameSrc < GENE_NAME) {
                            name = val;
                            nameSrc = GENE_NAME;
                        }
                        break;
                    case "organism":
                        if (name.length() == 0 || nameSrc < ORGANISM_NAME) {
                            name = val;
                            nameSrc = ORGANISM_NAME;
                        }
                        break;
                    case "product":
                        if (name.length() == 0 || nameSrc < PRODUCT_NAME) {
                            name = val;
                            nameSrc = PRODUCT_NAME;
                        }
                        break;
                    case "note":
                        // Repeated note qualifiers are joined with newlines, which matches how
                        // toGBString splits them into separate lines.
                        outFeature.setNote((outFeature.getNote().length() == 0) ? val : outFeature.getNote() + "\n" + val);
                        break;
                    case "color":
                    case "backcolor":
                    case "plot_color":
                        // Text that cannot be parsed becomes 0, and that integer is still turned
                        // into a colour.
                        int bcolVal = StringTools.filterStringToInt(val, 0);
                        gColor = ColorTools.intToColor(bcolVal);
                        break;
                    case "textcolor":
                    case "plot_tcolor":
                    case "forecolor":
                        int fcolVal = StringTools.filterStringToInt(val, 0);
                        tColor = ColorTools.intToColor(fcolVal);
                        break;
                    case "plot_showlabel":
                        outFeature.setShowLabel(StringTools.stringToBoolean(val));
                        break;
                    case "alpha":
                    case "plot_alpha":
                        // The default is 255 when the text cannot be parsed, and the value is
                        // clamped to 0..255; -5 becomes 0.
                        int aVal = StringTools.filterStringToInt(val, 255);
                        if (aVal < 0) {
                            outFeature.setAlpha(0);
                        } else if (aVal > 255) {
                            outFeature.setAlpha(255);
                        } else {
                            outFeature.setAlpha(aVal);
                        }
                        break;
                    case "plot_ftype":
                        rendererType = StringTools.filterStringToInt(val);
                        // The renderer is applied at once, so a plot_fwidth later in the same list
                        // is scaled and checked against this style. A plot_fwidth that comes
                        // earlier is checked against the renderer in place at that moment.
                        outFeature.setGraphicStyle(rendererType);
                        break;
                    case "plot_roffset":
                        // A ratio such as 1.2 is rounded to 120 percent. Unparseable text gives
                        // 1.0, which is 100.
                        outFeature.setOffset((int) Math.round(StringTools.filterStringToDouble(val, 1.0) * 100));
                        break;
                    case "plot_offset":
                        // Unparseable text gives 1, which is below 50, so setOffset ignores it and
                        // the offset stays as it was.
                        outFeature.setOffset(StringTools.filterStringToInt(val, 1));
                        break;
                    case "plot_fwidth":
                        // For styles other than the tick mark the value is multiplied by 10, so
                        // 2.5 becomes 25; the cast then truncates any fraction left over.
                        int fwidth = (int) (StringTools.filterStringToDouble(val, 1.0) * ((outFeature.renderer instanceof TickMarkFeature) ? 1 : BASEQUALNUM));
                        outFeature.setWidth(fwidth);
                        break;
                    case "gbtype":
                        outFeature.setGBType(val);
                        break;
                    case "plot_forient":
                        //Orientation of the feature
                        outFeature.locus.antisense = val.equals("-1");
                        break;
                    case "plot_fhide":
                        //This will now be used to determine if an annotation will really be hidden
                        outFeature.setHidden(StringTools.stringToBoolean(val));
                        break;
                    case "plot_labelcap":
                        outFeature.setCaption(val);
                        break;
                    case "orgindex":
                        outFeature.setOrg(StringTools.filterStringToInt(val, 0));
                        break;
                    case "plot_codon_table":
                        // This qualifier is read and dropped, so it is not kept among the
                        // qualifiers of the result.
                        break;
                    case "plot_labelbold":
                    case "plot_showitalics":
                    case "toolTipNote":
                    default:
                        // Keys that are not interpreted, including the listed display flags, are
                        // kept and later become the feature's own qualifiers, so toGBString can
                        // write them back.
                        quals.add(annotation.qualifiers[y]);
                        break;
                }

            }
            // The chosen name and the text colour are applied only inside this block; an
            // annotation with no qualifiers keeps annotation.name.
            outFeature.setName(name);
            //Possibly load the text color
            outFeature.setTextColor(tColor);
            //Now handle the unknown qualifiers
            if (!quals.isEmpty()) {
                outFeature.qualifiers = new Qualifier[quals.size()];
                for (int z = 0; z < quals.size(); z++) {
                    outFeature.qualifiers[z] = quals.get(z);
                }
                quals.clear();
            }
        }
        //pick a default feature style
        if (rendererType == -1) {
            rendererType = FeatureTypes.LOADED_TYPE_TICKMARK;
            // A tick at the default offset has no length; it is moved out as pSetGraphicStyle does.
            if (outFeature.offset == 100) {
                outFeature.setOffset(110);
            }
        }
        // Now apply what was gathered 
        outFeature.setGraphicStyle(rendererType);
        if (gColor != null) {
            // The colour is applied last, and setBackColor combines it with any alpha read from
            // the qualifiers. With no colour from any source, a random opaque colour is used.
            outFeature.setBackColor(gColor);
        } else {
            Random rand = new Random();
            outFeature.setBackColor(new java.awt.Color(rand.nextFloat(),
                    rand.nextFloat(), rand.nextFloat()));
        }
        return outFeature;
    }
}
