/*
 * Holds one DNA project on top of DNASequenceDocument: the sequence and features, restriction
 * enzyme and primer results, the selection, and the geometry of the circular and linear maps.
 * Edits such as origin rotation, antisense, insert and delete also move the found enzymes and
 * primers, and report to listeners through fireEvents with the PROPERTY_ codes. setMapSize must
 * run before the drawing helpers, because it builds the circles and calls calcRadians. Enzyme
 * results flow from selectedEnzymes and enzymeFilters through updateREs into foundEnzymes and
 * linkedEnzymes, and genCuts followed by generateDigestBands turns a mix's cuts into gel bands.
 * For undo, createRestorePointAction snapshots the sequence, features, found enzymes and found
 * primers, and runRestorePointUndoable pairs a snapshot taken before an edit with one taken after
 * it.
 */
package plot;

import BinaryTrees.BinaryChain;

import GenbankFileReader.Annotation;
import GenbankFileReader.GenBankFile;
import GenbankFileReader.Locus;
import GenbankFileReader.Qualifier;
import GenbankFileReader.Reference;

import MiscTools.ColorTools;

import BrivaTec.DNASequenceDocument;
import BrivaTec.ExtensibleArray;
import BrivaTec.ROI;
import BrivaTec.SequenceDocumentChangeListener;

import Sequences.DNA;
import Sequences.SequenceExportFormat;

import StorageClasses.Enzyme;
import StorageClasses.EnzymeFeature;
import StorageClasses.EnzymeFilter;
import StorageClasses.EnzymeMix;
import StorageClasses.Feature;
import StorageClasses.PrimerCategory;
import StorageClasses.PrimerFeature;

import ToolTip.BasicTextToolTip;

import UndoRedo.ChangeEvent;
import UndoRedo.Undoable;
import UndoRedo.UndoableAction;

import java.awt.Color;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

public class ProjectDocument extends DNASequenceDocument
{
  /**
   * Event codes this class adds to the inherited PROPERTY_ codes; they travel in ChangeEvent
   * objects passed to fireEvents.
   */
  public static final int PROPERTY_RESET = 103;
  public static final int PROPERTY_FILE = 104;
  public static final int PROPERTY_SELECTED_FEATURE = 105;
  public static final int PROPERTY_REDRAW_NEEDED = 106;
  public static final int PROPERTY_REDRAW_GEL = 107;
  public static final int PROPERTY_SELECTION_CHANGE = 108;
  public static final int PROPERTY_NOTES_CHANGED = 109;
  public static final int PROPERTY_FIND_PRIMERS = 110;
  public static final int PROPERTY_FIND_ENZYMES = 111;
  public static final int PROPERTY_DISPLAY_SELECTED_ITEM = 112;
  public static final int PROPERTY_UPDATE_SELECTION_PROPERTIES = 113;
  public static final int PROPERTY_UPDATE_MENU_ACCESS = 114;
  public static final int PROPERTY_CLEAR_SELECTION = 115;

  /**
   * Type codes for getSelectedItems(int) and hasSelectedItemType, which match them against the
   * class of the first element of selectedItems.
   */
  public static final int TYPE_FEATURE = 0;
  public static final int TYPE_PRIMERFEATURE = 1;
  public static final int TYPE_ENZYMEFEATURE = 2;

  public static Color primerColor = Color.GREEN.darker().darker();
  public static Color ttPrimerColor = BasicTextToolTip.TOOLTIP_GREEN;
  public static Color ttCDSColor = BasicTextToolTip.TOOLTIP_BLUE;
  public static Color ttGeneralColor = BasicTextToolTip.TOOLTIP_YELLOW;

  /**
   * A full circle in radians; calcRadians divides it by the sequence length.
   */
  public static final double PI2 = Math.PI * 2;
  /**
   * Vertical position of the linear map's axis, which setMapSize sets to two thirds of the map
   * height.
   */
  public int centerLinY = 0;

  /**
   * The three concentric circles of the circular map, rebuilt by setMapSize from the map size;
   * they are null until it first runs.
   */
  public Circle pCircle;
  public Circle lCircle;

  public Circle jCircle;

  public int mapWd = 0;
  public int mapHt = 0;

  public int xOffset = 0;
  public int yOffset = 0;

  /**
   * setMapSize overwrites both heights with a tenth of the inner circle's radius, so these
   * starting values hold only until then.
   */
  public double box_Height = 30.0f;
  public double pointHeight = 10.0f; // 1/3 of box height

  /**
   * The primary selection; when it is deselected, setSelectedItem moves it to the most recently
   * added item that remains.
   */
  Feature selectedItem;

  /**
   * Every selected feature, in the order it was added; setSelectedItem never adds null or a
   * duplicate.
   */
  ArrayList<Feature> selectedItems = new ArrayList<Feature>();

  public Feature mouseoverItem;

  public String dataType = "DNA";

  private transient File file = null;

  public transient boolean labelsCircular = false;
  public transient float zoomFactor = 1f;

  /**
   * Scale factors written by calcRadians.
   */
  public double radianPerBp = 0;
  public double bpPerDegree = 0;
  public double pixPerBp = 0;
  public boolean isLabelChanged = false;
  public boolean isSequenceChanged = false;
  public boolean isFeatureChanged = false;

  /**
   * Set by setMapSize once a sequence is present, to tell drawing code that paths must be rebuilt.
   */
  public boolean needPaths = false;
  public ArrayList<PrimerFeature> foundPrimers = new ArrayList<PrimerFeature>();
  /**
   * Enzyme library passed to DefaultLibraries.initEnzymes at construction; addEnzyme,
   * fromEnzymeNames, genCuts and updateREs look enzymes up here by name.
   */
  public final BinaryChain<Enzyme> defaultEnzymes = new BinaryChain<Enzyme>();

  /**
   * One EnzymeFeature per cut site of each enzyme passed to addFoundEnzyme; updateREs rebuilds it.
   */
  public ArrayList<EnzymeFeature> foundEnzymes = new ArrayList<EnzymeFeature>();

  /**
   * Enzymes chosen by name; updateREs shows all of them whatever the filters say.
   */
  public BinaryChain<Enzyme> selectedEnzymes = new BinaryChain<Enzyme>();
  public BinaryChain<EnzymeMix> enzymeMixes = new BinaryChain<EnzymeMix>();
  /**
   * Filters that updateREs applies to the unselected library enzymes; an enzyme must pass every
   * one of them.
   */
  public ExtensibleArray<EnzymeFilter> enzymeFilters =
          new ExtensibleArray<EnzymeFilter>(EnzymeFilter.class);
  public BinaryChain<PrimerCategory> foundCategories =
          new BinaryChain<PrimerCategory>();
  /**
   * Kept as the single entry after clearFoundCategories.
   */
  public final PrimerCategory catNoCategory =
          new PrimerCategory(" [No Category] ");
  public boolean showPrimers = false;
  public boolean showUserPrimers = true;
  public boolean showDefaultPrimers = true;
  public boolean showEnzymes = false;
  public boolean showLabels = true;
  /**
   * Groups the EnzymeFeature objects of one enzyme under its name, so all of its sites can be
   * reached together.
   */
  public final BinaryChain<EnzymeFeature[]> linkedEnzymes =
          new BinaryChain<EnzymeFeature[]>();
  public final BinaryChain<PrimerFeature[]> linkedPrimers =
          new BinaryChain<PrimerFeature[]>();

  public ProjectDocument()
  {
    initDoc();
  }

  public ProjectDocument(SequenceDocumentChangeListener l)
  {
    initDoc();
    setListener(l);
  }

  /**
   * Both constructors run this, so every new document, clones included, starts with the library
   * filled by DefaultLibraries.initEnzymes.
   */
  private void initDoc()
  {
    DefaultLibraries.initEnzymes(this);
  }

  /** @return Returns selecteditem. */
  public Feature getSelectedItem()
  {
    return selectedItem;
  }

  /**
   * Returns an array of the selected features, or null when nothing is selected.
   * 
   * @return
   */
  public Feature[] getSelectedItems()
  {
    // Null is returned rather than an empty array, and also when selectedItem is null even though
    // the list still has items.
    if (selectedItem == null || selectedItems.isEmpty()) return null;
    Feature[] outFeatures = new Feature[selectedItems.size()];
    for (int x = 0; x < selectedItems.size(); x++)
    {
      outFeatures[x] = selectedItems.get(x);
    }
    return outFeatures;
  }

  /**
   * Returns an array of the selected features if the first selected one is of the requested type,
   * otherwise null.
   * 
   * @return
   */
  public Feature[] getSelectedItems(int featureType)
  {
    if (selectedItem == null || selectedItems.isEmpty()) return null;
    // The type is judged from the first selected item only, which is the oldest one added and not
    // always selectedItem; the other items are not checked.
    Feature tempItem = selectedItems.get(0);
    // PrimerFeature and EnzymeFeature are tested before Feature, because any non-null list element
    // passes the Feature test.
    if (tempItem instanceof PrimerFeature)
    {
      if (featureType != TYPE_PRIMERFEATURE) return null;
    }
    else if (tempItem instanceof EnzymeFeature)
    {
      if (featureType != TYPE_ENZYMEFEATURE) return null;
    }
    else if (tempItem instanceof Feature)
    {
      if (featureType != TYPE_FEATURE) return null;
    }
    else
    {
      return null;
    }

    Feature[] outFeatures = new Feature[selectedItems.size()];

    outFeatures[0] = tempItem;

    for (int x = 1; x < selectedItems.size(); x++)
      outFeatures[x] = selectedItems.get(x);
    return outFeatures;
  }

  public boolean hasSelectedItemType(int featureType)
  {
    // Uses the same first-item rule as getSelectedItems(int), but returns a flag instead of an
    // array.
    if (selectedItem == null || selectedItems.isEmpty()) return false;
    Feature tempItem = selectedItems.get(0);
    if (tempItem instanceof PrimerFeature)
    {
      return featureType == TYPE_PRIMERFEATURE;
    }
    else if (tempItem instanceof EnzymeFeature)
    {
      return featureType == TYPE_ENZYMEFEATURE;
    }
    else if (tempItem instanceof Feature)
    {
      return featureType == TYPE_FEATURE;
    }
    return false;
  }

  /** @param feature The selectedItem to set. */
  public void setSelectedItem(Feature feature)
  {
    // Listeners are notified with PROPERTY_SELECTION_CHANGE.
    setSelectedItem(feature, true);
  }

  /** @param feature The selectedItem to set. */
  public void setSelectedItem(Feature feature, boolean notify)
  {
    // Works as a toggle: null clears everything, an unselected feature is added and becomes
    // primary, and a selected one is removed. The primary is set here only for null or new
    // features, so passing a selected feature again leaves selectedItem unchanged until the
    // deselect branch below replaces it.
    if (feature == null || !selectedItems.contains(feature)) this.selectedItem = feature;
    if (feature == null)
    {
      selectedItems.clear();
      if (notify) fireEvents(new ChangeEvent[] {new ChangeEvent(ProjectDocument.PROPERTY_SELECTION_CHANGE)});
      return;
    }

    if (!selectedItems.contains(feature))
    {
      selectedItems.add(feature);
      if (notify) fireEvents(new ChangeEvent[] {new ChangeEvent(ProjectDocument.PROPERTY_SELECTION_CHANGE)});
      return;
    }

    // Else deselect
    selectedItems.remove(feature);

    // Example: after selecting A, B and C, C is primary. Passing C again removes it, and B, the
    // last one left, becomes primary. Passing A instead removes A and C stays primary.
    if (selectedItem == feature)
    {
      if (!selectedItems.isEmpty())
      {
        selectedItem = selectedItems.get(selectedItems.size() - 1);
      }
      else
      {
        selectedItem = null;
      }
    }
    if (notify) fireEvents(new ChangeEvent[] {new ChangeEvent(ProjectDocument.PROPERTY_SELECTION_CHANGE)});
    return;
  }

  @Override
  public boolean antisense()
  {
    // Only when the inherited sequence flip reports success are the annotated features, found
    // primers, found enzymes and library cut sites moved to match, followed by one pair of
    // document-changed and redraw events.
    if (main_AntisenseSeq(sequence))
    {
      main_AntisenseFeatures(features, sequence.size());
      main_AntisenseFeature_EP();
      fireEvents(new ChangeEvent[] {new ChangeEvent(PROPERTY_DOCUMENT_CHANGED), new ChangeEvent(
              ProjectDocument.PROPERTY_REDRAW_NEEDED)});
      return true;
    }
    return false;
  }

  // Flips found primers, found enzymes and the cut sites of the default enzymes
  protected void main_AntisenseFeature_EP()
  {
    // Each position object is flipped in place against the current length, which a flip leaves
    // unchanged.
    int seqLen = length();
    if (!foundPrimers.isEmpty())
    {
      for (PrimerFeature p : foundPrimers)
      {
        p.antisense(seqLen);
      }
    }

    if (!foundEnzymes.isEmpty())
    {
      for (EnzymeFeature e : foundEnzymes)
      {
        e.antisense(seqLen);
      }
    }

    if (!defaultEnzymes.isEmpty())
    {
      for (Enzyme e : defaultEnzymes)
      {
        // Enzymes with no cuts are skipped, because e.cuts is walked only when getCutCount is
        // positive.
        if (e.getCutCount() > 0)
        {
          for (Locus f : e.cuts)
          {
            f.antisense(seqLen);
          }
        }
      }
    }
  }

  /**
   * Will duplicate the contents of a ProjectDocument. Does not clone subclass fields selection, mouseover
   * item, change properties, etc...
   * 
   * @return new instance of ProjectDocument
   */
  @Override
  public ProjectDocument clone()
  {
    // The no-argument constructor is used, so the library comes from initDoc rather than from this
    // document. Selection, mouseover, found results and the change flags are not carried over.
    ProjectDocument clone = new ProjectDocument();
    clone.name = name;
    clone.accession = accession;
    clone.baseOffset = baseOffset;
    clone.circular = circular;

    clone.dataType = dataType;
    clone.file = file;

    clone.setCodonTable(getCodonTable());
    clone.setSequence(getSequence());

    // Filters, mixes and features are copied through clone(); the selected enzymes below are added
    // as they are, without clone().
    if (!enzymeFilters.isEmpty())
    {
      for (EnzymeFilter filter : enzymeFilters)
      {
        clone.enzymeFilters.append(filter.clone());
      }
    }

    if (!enzymeMixes.isEmpty())
    {
      for (EnzymeMix mix : enzymeMixes)
      {
        clone.enzymeMixes.add(mix.clone());
      }
    }

    for (Enzyme e : selectedEnzymes)
    {
      clone.selectedEnzymes.add(e);
    }

    // Features held as plain ROI objects are converted with Feature.fromAnnotation, so the clone's
    // list holds Feature instances for those as well.
    for (ROI roi : features)
    {
      if (roi instanceof Feature)
      {
        Feature feature = (Feature) roi;
        clone.features.append(feature.clone());
      }
      else
      {
        clone.features.append(Feature.fromAnnotation(roi));
      }
    }
    return clone;
  }

  /**
   * Fires PROPERTY_FILE with the old and new absolute paths, using an empty string for a null
   * file.
   */
  public void setFile(File file)
  {
    File oldFile = this.file;
    this.file = file;
    fireEvents(new ChangeEvent[] {new ChangeEvent(ProjectDocument.PROPERTY_FILE,
            oldFile != null ? oldFile.getAbsolutePath() : "",
            file != null ? file.getAbsolutePath() : "")});
  }

  public File getFile()
  {
    return file;
  }

  public void addFoundEnzyme(String name)
  {
    // Looks the enzyme up in the library by name; a lookup that yields null adds nothing.
    addFoundEnzyme(defaultEnzymes.get(name));
  }

  public void addFoundEnzyme(Enzyme e)
  {
    // An enzyme with n cuts adds n EnzymeFeature objects, indexed 0 to n-1, to foundEnzymes, and
    // stores the same n as one array in linkedEnzymes under the enzyme name.
    if (e != null && e.getCutCount() > 0)
    {
      ExtensibleArray<EnzymeFeature> list = new ExtensibleArray<EnzymeFeature>(EnzymeFeature.class);
      for (int x = 0; x < e.getCutCount(); x++)
      {
        EnzymeFeature f = new EnzymeFeature(e, x);
        list.append(f);
        foundEnzymes.add(f);
      }
      linkedEnzymes.add(list.toArray(), e.name);
    }
  }

  public void reset()
  {
    // Clears the document content and selection but keeps the enzyme library; linkedEnzymes,
    // linkedPrimers and foundCategories are not touched here. Listeners then get PROPERTY_RESET
    // and PROPERTY_UPDATE_MENU_ACCESS.
    file = null;
    dataType = "DNA";
    zoomFactor = 1f;
    notes = "";
    setName("");
    organism = "";
    source = "";
    accession = "";

    setChanged(false); // Reset File Changed
    isLabelChanged = false;
    isSequenceChanged = false;
    isFeatureChanged = false;
    features.clear();
    sequence.clear();
    selectedItems.clear();
    mouseoverItem = null;
    selectedEnzymes.clear();
    foundEnzymes.clear();
    foundPrimers.clear();
    selectedEnzymes.clear();
    enzymeMixes.clear();
    enzymeFilters.clear();

    fireEvents(new ChangeEvent[] {new ChangeEvent(ProjectDocument.PROPERTY_RESET),
            new ChangeEvent(ProjectDocument.PROPERTY_UPDATE_MENU_ACCESS)});
  }

  /** Recalculates the per-bp scale factors for the circular and linear maps. */
  public void calcRadians()
  {
    // Needs a non-zero length; setMapSize calls this only when length() > 0.
    int length = length();
    // Example: 3600 bp gives 2π / 3600 ≈ 0.001745 radians per base.
    radianPerBp = PI2 / length;
    // For example, 3600 bp / 360 = 10.
    bpPerDegree = length / 360d;
    // The linear map keeps a 20 pixel margin: a 520 pixel wide map over 1000 bp gives (520 - 20) /
    // 1000 = 0.5 pixels per base.
    pixPerBp = ((mapWd - 20f) / length);
  }

  /**
   * Calculate angleSweep, return abs distance between two (positive and negative angles)
   * 
   * @param degreeStart
   * @param degreeStop
   * @return
   */
  public static float angleSweep(float degreeStart, float degreeStop)
  {

    // A start and stop at the same angle give a small non-zero sweep of 0.5 degrees instead of
    // zero.
    if (degreeStart == degreeStop) return 0.5f;

    if (degreeStop >= degreeStart)
    // starts at 10, stops at 20
    {
      return degreeStop - degreeStart;
    }

    else
    // starts at 350 to 20
    {
      // Wrap past 0: a start of 350 and a stop of 20 give 360 - 350 + 20 = 30.
      return 360 - degreeStart + degreeStop;
    }
  }

  /**
   * Double version of angleSweep, with the same rules and results.
   */
  public static double angleSweep(double degreeStart, double degreeStop)
  {

    if (degreeStart == degreeStop) return 0.5d;

    if (degreeStop >= degreeStart)
    // starts at 10, stops at 20
    {
      return degreeStop - degreeStart;
    }

    else
    // starts at 350 to 20
    {
      return 360f - degreeStart + degreeStop;
    }
  }

  /**
   * basePair Position to Degrees
   * 
   * @param bp
   * @return
   */
  public double bpToDegree(double bp)
  {
    // Example for 400 bp: bp 1 gives 0 and returns 90, bp 101 gives 90 and returns 0, and bp 201
    // gives 180 and returns 360 - 90 = 270. Angles fall as positions rise and wrap from 0 up to
    // 360.
    double tmpDegree = (bp - 1) * 360d / sequence.size();
    if (tmpDegree <= 90f)
    {
      return 90f - tmpDegree;
    }

    return 360f - (tmpDegree - 90f);
  }

  /**
   * Converts a bp position to Buffer coordinates. bp should be between 1 and length() inclusive
   * 
   * @param bp
   * @return
   */
  public int bpToX(double bp)
  {
    // Maps 1 to x = 10 and length() to mapWd - 10. Example: with mapWd 520 and 101 bp, bp 1 gives
    // 10, bp 51 gives 50 / 100 * 500 + 10 = 260, and bp 101 gives 510.
    return (int) (((bp - 1) / (length() - 1) * (mapWd - 20.0)) + 10);
  }

  @Override
  public void setSequence(SequenceExportFormat data)
  {
    // This form also clears the found enzymes and found primers.
    setSequence(data, true, true);
  }

  public void setSequence(SequenceExportFormat data, boolean clearEnzymes, boolean clearPrimers)
  {
    // If the inherited setSequence rejects the text, nothing else in the document changes.
    if (!setSequence(data.sequence)) return;

    name = data.name;

    readQualifiers(data);

    circular = data.circular;
    // The selection is cleared without an event; the redraw and document-changed events below
    // cover it.
    setSelectedItem(null, false);
    mouseoverItem = null;

    if (clearEnzymes) foundEnzymes.clear();
    if (clearPrimers) foundPrimers.clear();

    // Incoming annotations are wrapped as Feature objects and appended to features.
    if (data.annotations != null)
    {
      for (ROI roi : data.annotations)
      {
        features.append(Feature.fromAnnotation(roi));
      }
    }

    // No events go out at all when the listener is inactive.
    if (isListenerActive())
    {
      fireEvents(new ChangeEvent[] {
              new ChangeEvent(ProjectDocument.PROPERTY_REDRAW_NEEDED),
              new ChangeEvent(PROPERTY_DOCUMENT_CHANGED)});
    }
  }

  @Override
  public boolean setOrigin(int newOrigin)
  {
    // The listener is switched off so the inherited origin change fires no events while primers
    // and enzymes still hold their old positions. The saved state is put back on both the failure
    // path and the success path.
    boolean enabled = disableListener();

    if (!super.setOrigin(newOrigin))
    {
      listenerEnabled = enabled;
      return false;
    }

    // Found primers, found enzymes and every library cut site rotate to the new origin using the
    // same length, which keeps them aligned with the rotated sequence.
    int seqLen = length();
    if (!foundPrimers.isEmpty())
    {
      for (PrimerFeature p : foundPrimers)
      {
        p.rotateOrigin(newOrigin, seqLen);
      }
    }

    if (!foundEnzymes.isEmpty())
    {
      for (EnzymeFeature e : foundEnzymes)
      {
        e.rotateOrigin(newOrigin, seqLen);
      }
    }

    if (!defaultEnzymes.isEmpty())
    {
      for (Enzyme e : defaultEnzymes)
      {
        if (e.getCutCount() > 0)
        {
          for (Locus f : e.cuts)
          {
            f.rotateOrigin(newOrigin, seqLen);
          }
        }
      }
    }

    listenerEnabled = enabled;
    // One combined event pair fires after every position is updated, and only if the restored
    // listener state is active.
    if (isListenerActive())
    {
      fireEvents(new ChangeEvent[] {new ChangeEvent(PROPERTY_DOCUMENT_CHANGED),
              new ChangeEvent(ProjectDocument.PROPERTY_REDRAW_NEEDED)});
    }

    return true;
  }

  // Update Primer and Enzyme positions
  @Override
  public boolean antisense(int startBp, int stopBp)
  {
    // After the inherited range flip succeeds, the found primers and found enzymes are each
    // flipped against the full sequence length.
    if (super.antisense(startBp, stopBp))
    {
      int seqLen = length();
      if (!foundPrimers.isEmpty())
      {
        for (PrimerFeature p : foundPrimers)
        {
          p.antisense(seqLen);
        }
      }

      if (!foundEnzymes.isEmpty())
      {
        for (EnzymeFeature e : foundEnzymes)
        {
          e.antisense(seqLen);
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Builds the GenBank header string of the project.
   * 
   * @return
   */
  public String toGBString()
  {
    // Builds header lines only. LOCUS carries the name, length, data type, topology and today's
    // date. ACCESSION, SOURCE and ORGANISM follow, then COMMENT lines for the file version,
    // plasmid name and codon table. No features or sequence are written.
    StringBuilder sb = new StringBuilder();
    String date = (new SimpleDateFormat("MM-dd-yyyy")).format(new Date(
            System.currentTimeMillis()));
    // A null or empty accession is written as ".".
    sb.append("LOCUS        ").append(getName()).append("        ").append(
            length()).append(" bp       ").append(dataType).append("        ").append(
            isCircular() ? "circular      " : "linear      ").append(date).append(
            "\nACCESSION    ").append(
            (accession != null && accession.length() > 0) ? accession : ".").append(
            "\nSOURCE       ").append(source).append("\nORGANISM     ").append(
            organism).append("\nCOMMENT pLOT_File_Version 2.1").append(
            "\nCOMMENT Plasmid Name: ").append(getName()).append(
            "\nCOMMENT Project Codon Table = ").append(codonTable.getOrganismName());

    // Notes, one COMMENT line per note line
    if (notes != null && notes.length() > 0)
    {
      // Each note line becomes its own "COMMENT Note:" entry, so a note of two lines yields two
      // entries.
      String[] noteLines = notes.split("\n");
      for (int x = 0; x < noteLines.length; x++)
      {
        sb.append("\nCOMMENT Note: ").append(noteLines[x]);
      }
    }
    return sb.toString();

  }

  @Override
  public boolean delete(int bpStart, int bpStop)
  {
    // The change flag is set only when the inherited delete succeeds.
    if (super.delete(bpStart, bpStop))
    {
      setChanged(true);
      return true;
    }
    return false;
  }

  @Override
  public boolean insert(int bpPosition, String seq)
  {
    // Same success rule as delete.
    if (super.insert(bpPosition, seq))
    {
      setChanged(true);
      return true;
    }
    return false;
  }

  @Override
  public boolean insert(int bpPosition, SequenceExportFormat sef)
  {
    // A null or empty insert is refused before anything changes.
    if (sef == null || sef.sequence.length() == 0) return false;

    if (insertFiltered(bpPosition, sef.sequence.toCharArray()))
    {
      // Annotation positions are relative to the inserted text, so each is shifted by bpPosition -
      // 1: an annotation at 1..10 inserted at 50 becomes 50..59. The shift is written into the
      // caller's ROI objects before they are wrapped as Feature.
      if (sef.annotations != null)
      {
        for (ROI roi : sef.annotations)
        {
          // Adjust to current position
          roi.locus.start += (bpPosition - 1);
          roi.locus.stop += (bpPosition - 1);
          features.append(Feature.fromAnnotation(roi));
        }
      }
      return true;
    }
    return false;
  }

  // Clones
  public void cloneFromGenbankFile(GenBankFile src)
  {
    // Loads into this document through the same static path that fromGenbank uses.
    fromGenbankFile(src, this);
  }

  // Clones and converts, or returns clone if it is already a project document
  public static ProjectDocument fromDNASequenceDocument(DNASequenceDocument src)
  {
    // A ProjectDocument is copied with clone(); any other document is converted field by field.
    if (src instanceof ProjectDocument)
    {
      return ((ProjectDocument) src).clone();
    }

    ProjectDocument dest = new ProjectDocument();
    fromDNASequenceDocument(src, dest);
    return dest;
  }

  private static void fromDNASequenceDocument(DNASequenceDocument src, ProjectDocument dest)
  {
    dest.name = src.getName();
    dest.circular = src.isCircular();
    dest.setSequence(src.getSequence());
    dest.setCodonTable(src.getCodonTableIndex());
    dest.setSource(src.getSource());
    final int len = dest.length();

    for (ROI roi : src.features)
    {
      // Features outside 1..length are dropped. Unnamed ones are named from the running count, so
      // an unnamed feature arriving after two kept features becomes "New Feature 3".
      if (roi.locus.start > 0 && roi.locus.stop <= len)
      {
        Feature feature = Feature.fromAnnotation(roi);
        if (feature.name.length() == 0)
        {
          feature.name = "New Feature " + (dest.features.size() + 1);
        }
        dest.features.append(feature);
      }
    }

    // References and qualifiers are cloned one by one.
    for (Reference ref : src.references)
    {
      dest.references.append(ref.clone());
    }

    for (Qualifier qual : src.qualifiers)
    {
      dest.qualifiers.append(qual.clone());
    }
  }

  // Clones
  public static ProjectDocument fromGenbank(GenBankFile src)
  {
    // Returns a new empty document when src is null or holds no usable sequence, because
    // fromGenbankFile then returns early.
    ProjectDocument dest = new ProjectDocument();
    fromGenbankFile(src, dest);
    return dest;
  }

  public static void fromGenbankFile(GenBankFile src, ProjectDocument dest)
  {
    if (src == null) return;

    // The raw sequence is first filtered by DNA.filterSequence. Its filtered length is used for
    // the empty check and for the feature bounds check below.
    final String seq = DNA.filterSequence(src.getSequence());
    final int seqLen = seq.length();
    if (seqLen == 0) return;

    dest.name = src.getName();
    dest.circular = src.isCircular();
    dest.notes = src.header.notes;
    dest.accession = src.getAccession(); dest.source = src.getSource(); dest.organism = src.getOrganism();

    dest.setSequence(seq);

    // Header qualifier keys are matched ignoring case. codon_table sets the codon table, ENZYME
    // selects a library enzyme, ENZMIX adds a mix of "+"-joined names, and RE_Filter builds a
    // filter from tab-separated values. Other keys are ignored.
    if (src.header.qualifiers != null && src.header.qualifiers.length > 0)
    {
      for (Qualifier qualifier : src.header.qualifiers)
      {
        if (qualifier.key.equalsIgnoreCase("codon_table"))
        {
          // The codon_table value names the codon table.
          dest.setCodonTable(qualifier.value);
        }
        else if (qualifier.key.equalsIgnoreCase("ENZYME"))
        {
          dest.addEnzyme(qualifier.value);
        }
        else if (qualifier.key.equalsIgnoreCase("ENZMIX"))
        {
          // Mixes with no known enzyme come back as null and are not added.
          EnzymeMix mix = fromEnzymeNames(dest, qualifier.value);
          if (mix != null) dest.enzymeMixes.add(mix);
        }
        else if (qualifier.key.equalsIgnoreCase("RE_Filter"))
        {
          EnzymeFilter filter = EnzymeFilter.fromValues(dest, qualifier.value.split("\t"));
          if (filter != null) dest.enzymeFilters.append(filter);
        }
      }
    }

    for (Annotation feature : src.features)
    {
      // Only features lying within 1..seqLen are kept; an unnamed one takes its GenBank type as
      // its name.
      if (feature.locus.start > 0 && feature.locus.stop <= seqLen)
      {
        ROI roi = ROI.fromAnnotation(feature);
        if (roi.name.length() == 0)
        {
          roi.name = roi.getGBType();
        }
        dest.features.append(Feature.fromAnnotation(roi));
      }
    }
    // The load events fire once at the end, after every field is filled in.
    fireAllPropertyChanges(dest);
  }

  public static EnzymeMix fromEnzymeNames(ProjectDocument doc, String eNames)
  {
    // Splits on "+", so "A+B" yields the names A and B.
    return fromEnzymeNames(doc, eNames.split("\\+"));
  }

  public static EnzymeMix fromEnzymeNames(ProjectDocument doc, String... eNames)
  {
    // Names not in the library are skipped; if none remain, null is returned instead of an empty
    // mix.
    if (eNames == null || eNames.length == 0) return null;

    EnzymeMix mix = new EnzymeMix();
    for (String name : eNames)
    {
      if (doc.defaultEnzymes.containsKey(name))
      {
        mix.addEnzyme(name);
      }
    }
    return mix.enzymes == null || mix.enzymes.length <= 0 ? null : mix;
  }

  /**
   * Prefix that a saved mix line must start with; the names follow it up to the first "],[".
   */
  private static final String MIXHEADER = "COMMENT ENZMIX = [";

  public static EnzymeMix fromString(ProjectDocument doc, String datafileline)
  {
    // Example: "COMMENT ENZMIX = [A+B],[..." gives the text "A+B", which fromEnzymeNames then
    // splits. A line without the prefix or without "],[" gives null.
    if (!datafileline.startsWith(MIXHEADER)) return null;

    int firstComma = datafileline.indexOf("],[");
    if (firstComma == -1) return null;

    String mixNames = datafileline.substring(MIXHEADER.length(), firstComma);
    return fromEnzymeNames(doc, mixNames);
  }

  /**
   * Old values are empty strings, and the topology's old value is the opposite of the new one, so
   * every listener sees a change.
   */
  private static void fireAllPropertyChanges(ProjectDocument doc)
  {
    // Regular Properties
    doc.fireEvents(new ChangeEvent[] {new ChangeEvent(PROPERTY_DOCUMENT_LOADED),
            new ChangeEvent(PROPERTY_NAME, "", doc.name),
            new ChangeEvent(PROPERTY_ACCESSION, "", doc.accession),
            new ChangeEvent(PROPERTY_SOURCE, "", doc.source),
            new ChangeEvent(PROPERTY_ORGANISM, "", doc.organism),
            new ChangeEvent(PROPERTY_TOPOLOGY, !doc.circular, doc.circular),
            new ChangeEvent(ProjectDocument.PROPERTY_REDRAW_GEL)});
  }

  // # - Add / Remove Items
  public void addEnzyme(String enzymeName)
  {
    // Only names found in the library are added; unknown names are ignored.
    if (defaultEnzymes != null && defaultEnzymes.containsKey(enzymeName))
    {
      Enzyme e = defaultEnzymes.get(enzymeName);
      selectedEnzymes.add(e);
    }
  }

  public void removeEnzyme(String enzymeName)
  {
    // Removes the enzyme by its library name; names unknown to the library are ignored.
    if (defaultEnzymes != null && defaultEnzymes.containsKey(enzymeName))
    {
      Enzyme e = defaultEnzymes.get(enzymeName);
      selectedEnzymes.remove(e.name);
    }
  }

  /**
   * Unlike fromEnzymeNames, this adds the mix even when none of the names is in the library.
   */
  public void addEnzymeMix(String mixName)
  {
    EnzymeMix mix = new EnzymeMix();
    String[] names = mixName.split("\\+");
    for (String name : names)
    {
      if (defaultEnzymes.containsKey(name))
      {
        mix.addEnzyme(name);
      }
    }
    enzymeMixes.add(mix);
  }

  private Enzyme getEnzyme(String enzyme)
  {
    return defaultEnzymes.get(enzyme);
  }

  // # - Get Cuts - Append the cuts of all enzymes in the mix
  public void genCuts(EnzymeMix mix)
  {
    // Collects the cuts of every enzyme in the mix, unsorted, into mix.cuts; generateDigestBands
    // sorts them later. Every name in the mix must be in the library, because the looked-up enzyme
    // is used without a null check.
    mix.cuts = null;
    ExtensibleArray<Locus> foundCuts = new ExtensibleArray<Locus>(Locus.class);
    for (int x = 0; x < mix.enzymes.length; x++)
    {
      Enzyme enzyme = getEnzyme(mix.enzymes[x]);
      if (enzyme.getCutCount() > 0) foundCuts.append(enzyme.cuts);
    }
    mix.cuts = foundCuts.toArray();
  }

  /**
   * Must run before offsetToCircularOffset and before any use of the circles.
   */
  public void setMapSize(int mapWidth, int mapHeight)
  {
    mapHt = mapHeight;
    mapWd = mapWidth;

    // Example for 400 x 300: the centre is (200, 150) and maxRadius is 150. lCircle gets 154 *
    // 0.99 = 152.46, pCircle 112.5, and jCircle the midpoint 132.48. centerLinY is 200, and the
    // box and point heights are both 11.25.
    double diaWd = mapWidth;
    double diaHt = mapHeight;
    double centerX = diaWd / 2.0;
    double centerY = diaHt / 2.0;
    centerLinY = (int) ((diaHt * 2.0) / 3.0);
    double maxRadius = Math.min(diaWd, diaHt) / 2.0f;

    double lRadius = (4 + maxRadius) * 0.99;
    double pRadius = maxRadius * 0.75;
    double jRadius = (lRadius + pRadius) / 2.0;
    lCircle = new Circle(centerX, centerY, lRadius);
    jCircle = new Circle(centerX, centerY, jRadius);
    pCircle = new Circle(centerX, centerY, pRadius);

    box_Height = (pRadius / 10.0);
    pointHeight = (pRadius / 10.0f);
    if (length() > 0)
    {
      needPaths = true; // ANY ITEM might need to redraw the circle
      calcRadians();
    }
  }

  public float offsetToLinearOffset(float offset)
  {
    // Each offset step adds ten box heights, starting from zero at offset 1: with box_Height
    // 11.25, offset 3 gives 112.5 * 2 = 225.
    return ((float) box_Height * 10f) * (offset - 1);
  }

  public float offsetToCircularOffset(float offset)
  {
    // The offset is a fraction of the inner circle's radius; pCircle is null until setMapSize has
    // run.
    return (float) (offset * pCircle.radius);
  }

  // # - Reset Categories
  public void clearFoundCategories()
  {
    // Afterwards the category list holds only catNoCategory, keyed by its name.
    foundCategories.clear();
    foundCategories.add(catNoCategory, catNoCategory.name);
  }

  // # - EXPORT - GENERATES GENBANK PART FOR THE EXPORT SELECTION
  @Override
  public SequenceExportFormat getSEF(int start, int stop)
  {
    // Builds an export of start..stop: that part of the sequence, the document qualifiers, and
    // every feature intersecting the range. Each feature is converted with Feature.toROI and moved
    // to the new coordinates by Locus.adjustForSelection. data.annotations stays unset when no
    // feature qualifies.
    SequenceExportFormat data = new SequenceExportFormat();

    data.name = getName();
    data.circular = circular;
    data.qualifiers = genSEFQualifiers();

    data.sequence = getSequence(start, stop);

    if (!features.isEmpty())
    {
      Locus selection = new Locus(start, stop);
      ArrayList<ROI> annotations = new ArrayList<ROI>();
      for (ROI f : features)
      {
        if (selection.intersects(f.locus))
        {
          ROI newAnnotation = Feature.toROI(f);
          // Features that Feature.toROI cannot convert are skipped.
          if (newAnnotation != null)
          {
            Locus.adjustForSelection(newAnnotation.locus, selection);
            annotations.add(newAnnotation);
          }
        }
      }
      if (!annotations.isEmpty())
      {
        data.annotations = new ROI[annotations.size()];
        for (int index = 0; index < annotations.size(); index++)
        {
          data.annotations[index] = annotations.get(index);
        }
      }
    }
    return data;
  }

  public SequenceExportFormat getSEF(Feature f)
  {
    // Exports the feature's range, then replaces the document qualifiers with ones describing this
    // feature: name, renderer load index, colour as an int, source, organism and codon table.
    SequenceExportFormat data = getSEF(f.locus.start, f.locus.stop);
    data.qualifiers =
            new Qualifier[] {
                    new Qualifier("name", f.name),
                    new Qualifier("plot_ftype", String.valueOf(f.renderer.getLoadIndex())),
                    new Qualifier("color", String.valueOf(ColorTools.colorToInt(f.color))),
                    new Qualifier("source", source),
                    new Qualifier("organism", organism),
                    new Qualifier("codon_table", codonTable.getOrganismName()) };
    return data;
  }

  public String getFilename()
  {
    // Returns an empty string, not null, when no file is set.
    return file != null ? file.getAbsolutePath() : "";
  }

  // # ======================================================== #
  // # Redo/Undo actions

  public static final ChangeEvent[] restorePointEvents =
          new ChangeEvent[] {
                  new ChangeEvent(PROPERTY_NAME),
                  new ChangeEvent(PROPERTY_ACCESSION),
                  new ChangeEvent(PROPERTY_ORGANISM),
                  new ChangeEvent(PROPERTY_SOURCE),
                  new ChangeEvent(PROPERTY_SEQUENCE_CHANGED),
                  new ChangeEvent(ProjectDocument.PROPERTY_SELECTION_CHANGE),
                  new ChangeEvent(PROPERTY_TOPOLOGY),
                  new ChangeEvent(ProjectDocument.PROPERTY_REDRAW_NEEDED),
                  new ChangeEvent(ProjectDocument.PROPERTY_REDRAW_GEL),
                  new ChangeEvent(PROPERTY_DOCUMENT_CHANGED)
          };

  public Undoable runRestorePointUndoable(UndoableAction action)
  {
    // With no titles given, the Undoable keeps its own undo and redo names.
    return runRestorePointUndoable(action, null, null);
  }

  // Custom Edit Name
  public Undoable runRestorePointUndoable(UndoableAction action, String editTitle)
  {
    // An edit title of "Paste" gives "Undo Paste" and "Redo Paste".
    return runRestorePointUndoable(action, "Undo " + editTitle, "Redo " + editTitle);
  }

  public Undoable runRestorePointUndoable(UndoableAction action, String undoTitle,
          String redoTitle)
  {
    // The before-snapshot must be taken before action runs. If the action returns false, nothing
    // is recorded and null is returned. On success the restore events fire, the after-snapshot is
    // taken, and the pair goes to undoManager.
    UndoableAction undoAction = createRestorePointAction();
    if (!action.run()) return null;
    fireEvents(restorePointEvents);
    UndoableAction redoAction = createRestorePointAction();
    Undoable edit = createRestorePointUndoable(undoAction, redoAction);
    if (undoTitle != null) edit.undoName = undoTitle;
    if (redoTitle != null) edit.redoName = redoTitle;
    undoManager.addEdit(edit);
    return edit;
  }

  private Undoable createRestorePointUndoable(final UndoableAction undoAction,
          final UndoableAction redoAction)
  {
    // Undo and redo put back the listener state captured here, whatever the state is when they
    // run.
    final boolean isEnabled = listenerEnabled;
    Undoable edit = new Undoable()
    {
      @Override
      public boolean undo()
      {
        // Events fire only when the restore reports success; the snapshot actions turn the
        // listener off while they restore.
        if (undoAction.run())
        {
          setListenerEnabled(true); // temporarily enable listener so the events are delivered
          fireEvents(restorePointEvents); // Don't run actions but notify

          setListenerEnabled(isEnabled);
          return true;
        }
        return false;
      }

      @Override
      public boolean redo()
      {
        if (redoAction.run())
        {
          setListenerEnabled(true); // temporarily enable listener so the events are delivered
          fireEvents(restorePointEvents);

          setListenerEnabled(isEnabled);
          return true;
        }
        return false;
      }
    };

    return edit;
  }

  // saves out State
  public UndoableAction createRestorePointAction()
  {
    // The snapshot copies the sequence string plus clones of every feature, found enzyme and found
    // primer. Later edits to the live objects therefore cannot alter a restore point. The feature
    // objects themselves are put back with the cloned values, so that edits holding them (adding,
    // editing or converting features) still find them in the list after an undo or redo.
    final String sequence = getSequence();

    // liveFeatures and oldFeatures are filled in the same order, so index x of one matches index x
    // of the other when run copies the values back.
    final ROI[] liveFeatures = features.toArray();
    final ExtensibleArray<ROI> oldFeatures = new ExtensibleArray<ROI>(ROI.class);
    for (ROI f : features)
    {
      // Each clone is cast to Feature, so at this point the features list must hold only Feature
      // instances.
      oldFeatures.append((Feature) f.clone());
    }

    final ArrayList<EnzymeFeature> oldEList = new ArrayList<EnzymeFeature>();
    final ArrayList<PrimerFeature> oldPList = new ArrayList<PrimerFeature>();

    for (EnzymeFeature fe : foundEnzymes)
    {
      oldEList.add(fe.clone());
    }

    for (PrimerFeature pe : foundPrimers)
    {
      oldPList.add(pe.clone());
    }

    // The change flag and listener state are captured now and put back at the end of run.
    final boolean wasChanged = isChanged();
    final boolean isEnabled = listenerEnabled;

    UndoableAction action = new UndoableAction()
    {
      @Override
      public boolean run()
      {
        setListenerEnabled(false); // Prevent Firing - Restore instead
        // Restores the saved sequence text while events are suppressed.
        setSequence(sequence);

        // The selection and mouseover are cleared without an event.
        setSelectedItem(null, false);
        mouseoverItem = null;

        features.clear();
        for (int x = 0; x < liveFeatures.length; x++)
        {
          ((Feature) liveFeatures[x]).cloneFrom((Feature) oldFeatures.get(x));
          features.append(liveFeatures[x]);
        }

        foundEnzymes.clear();
        for (EnzymeFeature fe : oldEList)
        {
          // Enzyme snapshots are cloned again on each run, as primers are below, so edits to the
          // live list never reach the stored copy.
          foundEnzymes.add(fe.clone());
        }

        foundPrimers.clear();
        for (PrimerFeature pe : oldPList)
        {
          foundPrimers.add(pe.clone());
        }

        changed = wasChanged; // Restore change flags
        setListenerEnabled(isEnabled); // Reset to old value
        return true;
      }
    };
    return action;
  }

  public UndoableAction createFeatureRestorePoint(final Feature feature)
  {
    // Snapshot of one feature; run copies it back into the same object with cloneFrom, so the list
    // and any holder keep that object.
    final Feature oldFeature = feature.clone();

    final boolean wasChanged = isChanged();
    final boolean isEnabled = listenerEnabled;

    UndoableAction action = new UndoableAction()
    {
      @Override
      public boolean run()
      {
        // Unlike createRestorePointAction, this action fires its own events, so listeners get
        // selection, redraw and document-changed notices after a feature undo.
        feature.cloneFrom(oldFeature);

        changed = wasChanged; // Restore change flags
        setListenerEnabled(true); // so the events below are delivered
        fireEvents(new ChangeEvent[] {
                new ChangeEvent(ProjectDocument.PROPERTY_SELECTION_CHANGE),
                new ChangeEvent(ProjectDocument.PROPERTY_REDRAW_NEEDED),
                new ChangeEvent(PROPERTY_DOCUMENT_CHANGED)});
        setListenerEnabled(isEnabled);
        return true;
      }
    };
    return action;
  }

  /** Generates Digested Bands for the Enzyme Mix */
  public void generateDigestBands(EnzymeMix mix)
  {
    // An uncut sequence, or a circular one with a single cut, gives one band spanning 1..length.
    int seqLen = sequence.size();
    if (mix.cuts == null || mix.cuts.length == 0 || (mix.cuts.length < 2 && circular))
    {
      mix.bands = genArray(1);
      mix.bands[0].start = 1;
      mix.bands[0].stop = seqLen;
      return;
    }

    // Cuts are sorted in place with Locus.firstToLast before bands are built, and each band is
    // placed from a cut's start.
    sort(mix.cuts, Locus.firstToLast);
    // A circle with n cuts gives n bands and a line gives n + 1. Example for 100 bp with cuts at
    // 20 and 60: linear gives 1-20, 21-60 and 61-100; circular gives 21-60 and 61-20, the last one
    // wrapping past the origin.
    int bandCount = circular ? mix.cuts.length : mix.cuts.length + 1;
    mix.bands = genArray(bandCount);

    if (circular)
    {
      for (int x = 0; x < bandCount - 1; x++)
      {
        mix.bands[x].start = mix.cuts[x].start + 1;
        mix.bands[x].stop = mix.cuts[x + 1].start;
      }
      // The last circular band wraps past the origin, running from one base after the last cut back
      // round to the first cut.
      mix.bands[bandCount - 1].start = mix.cuts[bandCount - 1].start + 1;
      mix.bands[bandCount - 1].stop = mix.cuts[0].start;
    }
    else
    {
      mix.bands[0].start = 1;
      mix.bands[0].stop = mix.cuts[0].start;
      for (int x = 1; x < bandCount - 1; x++)
      {
        mix.bands[x].start = mix.cuts[x - 1].start + 1;
        mix.bands[x].stop = mix.cuts[x].start;
      }
      // The last linear band begins one base after the previous band's stop and runs to the end.
      mix.bands[bandCount - 1].start = mix.bands[bandCount - 2].stop + 1;
      mix.bands[bandCount - 1].stop = seqLen;
    }
  }

  /** Generates Digested Bands for the Enzyme */
  public void generateDigestBands(Enzyme e)
  {
    // Same band rules as the EnzymeMix version, applied to one enzyme's cuts and written to
    // e.bands.
    int seqLen = sequence.size();
    if (e.cuts == null || e.cuts.length == 0 || (e.cuts.length < 2 && circular))
    {
      e.bands = genArray(1);
      e.bands[0].start = 1;
      e.bands[0].stop = seqLen;
      return;
    }

    sort(e.cuts, Locus.firstToLast);
    int bandCount = circular ? e.cuts.length : e.cuts.length + 1;
    e.bands = genArray(bandCount);

    if (circular)
    {
      for (int x = 0; x < bandCount - 1; x++)
      {
        e.bands[x].start = e.cuts[x].start + 1;
        e.bands[x].stop = e.cuts[x + 1].start;
      }
      e.bands[bandCount - 1].start = e.cuts[bandCount - 1].start + 1;
      e.bands[bandCount - 1].stop = e.cuts[0].start;
    }
    else
    {
      e.bands[0].start = 1;
      e.bands[0].stop = e.cuts[0].start;
      for (int x = 1; x < bandCount - 1; x++)
      {
        e.bands[x].start = e.cuts[x - 1].start + 1;
        e.bands[x].stop = e.cuts[x].start;
      }
      e.bands[bandCount - 1].start = e.bands[bandCount - 2].stop + 1;
      e.bands[bandCount - 1].stop = seqLen;
    }
  }

  /**
   * Returns count fresh Locus objects, so band bounds can be set on each element directly.
   */
  private static Locus[] genArray(int count)
  {
    Locus[] outArray = new Locus[count];
    for (int x = 0; x < count; x++)
    {
      outArray[x] = new Locus();
    }
    return outArray;
  }

  // # - Sort array
  private static void sort(Locus[] sites, Comparator c)
  { // Use Comparator
    // Selection sort in place: each pass moves the smallest remaining element, by the comparator,
    // to position x. Arrays of 0 or 1 elements are left untouched.
    if (sites.length > 1)
    {
      int lowIndex;
      Locus f1;

      for (int x = 0; x < sites.length - 1; x++)
      {
        lowIndex = x;
        for (int y = x + 1; y < sites.length; y++)
        {
          if (c.compare(sites[lowIndex], sites[y]) > 0)
          {
            lowIndex = y;
          }
        }
        if (lowIndex != x)
        { // swap
          f1 = sites[x];
          sites[x] = sites[lowIndex];
          sites[lowIndex] = f1;
        }
      }
    }
  }

  public void updateREs()
  {
    // Rebuilds foundEnzymes and linkedEnzymes from scratch. Every selected enzyme is added first.
    // Then, only when at least one filter exists, each unselected library enzyme that passes every
    // filter is added. With no filters, only the selected enzymes appear.
    foundEnzymes.clear();
    linkedEnzymes.clear();
    if (!selectedEnzymes.isEmpty())
    {
      for (Enzyme e : selectedEnzymes)
      {
        addFoundEnzyme(e);
      }
    }
    if (!enzymeFilters.isEmpty())
    {
      for (Enzyme e : defaultEnzymes)
      {
        if (!selectedEnzymes.containsKey(e.name))
        {
          boolean add = true;
          for (EnzymeFilter ef : enzymeFilters)
          {
            if (!filterEnzyme(ef, e))
            {
              add = false;
              break;
            }
          }
          if (add) addFoundEnzyme(e);
        }
      }
    }
  }

  public boolean filterEnzyme(EnzymeFilter ef, Enzyme e)
  {
    // An enzyme with no cuts never passes. Otherwise the cuts whose start lies in minBp..maxBp are
    // counted, and the count must fall within minCuts..maxCuts. Example: cuts at 100, 500 and 900
    // with minBp 1, maxBp 600, minCuts 1 and maxCuts 2 count 2 and pass.
    if (e.getCutCount() == 0) return false;
    int sCounts = 0;
    for (int x = 0; x < e.cuts.length; x++)
    {
      if (e.cuts[x].start >= ef.minBp && e.cuts[x].start <= ef.maxBp)
      {
        sCounts++;
      }
    }
    return sCounts >= ef.minCuts && sCounts <= ef.maxCuts;
  }
}
