/*
 * Builds undo/redo edits for changes to a project or DNA sequence document, and holds the static
 * main_ helpers that carry out those changes. Each createUndoable_ factory reads the current value
 * when it is called and returns an Undoable whose undo and redo put the old or the new value back,
 * so a factory must run before the document changes. Several factories return null when the change
 * would do nothing. Compound edits hang child edits on a parent with addEdit and attach
 * after-actions that fire ChangeEvents. The main_ helpers edit bases, features, primers and
 * enzymes directly, and most report through their boolean whether anything changed.
 */
package plot;

import ProteinTools.CodonTable;

import BrivaTec.Base;
import BrivaTec.DNASequenceDocument;
import BrivaTec.ExtensibleArray;
import BrivaTec.ROI;

import Sequences.SequenceExportFormat;

import StorageClasses.EnzymeFeature;
import StorageClasses.PrimerFeature;

import UndoRedo.ChangeEvent;
import UndoRedo.Undoable;
import UndoRedo.UndoableAction;

public class Undoables 
{
    /**
     * Returns null when the name is null or unchanged. This is the only factory here that calls
     * runRedo on the edit before returning it; the others return an edit without running it.
     */
    public static Undoable createUndoable_setName(final ProjectDocument project, final String newName)
    {
        final String oldName = project.getName();
        
        if (newName == null || newName.equals(oldName))
        {
            return null;
        }
        else
        {
            Undoable edit = new Undoable()
            {
                @Override
                public boolean undo()
                {
                    project.setName(oldName);
                    return true;
                }
                
                @Override
                public boolean redo()
                {
                    project.setName(newName);
                    return true;
                }                
            };
            edit.undoName = "Undo rename";
            edit.redoName = "Redo rename";
            edit.runRedo();            
            return edit;
        }
    }
    
    /**
     * Position is 1-based. Position 1 would leave the sequence as it is, and values past the
     * length have no base to start from, so both give null. The length is read once, when the edit
     * is made, and both directions use it.
     */
    public static Undoable createUndoable_setOrigin(final ProjectDocument project, final int position) {
        if (position < 2 || position > project.length()) {
            return null;
        }
        Undoable edit = new Undoable() {
            int newStart = position;
            int seqLen = project.length();

            @Override
            public boolean undo() {
                // After redo, the old first base sits at seqLen - position + 2. For length 10 and
                // position 4, redo moves old base 4 to the front and old base 1 ends up at 8, so
                // rotating to index 7 restores the order.
                int oldStart = seqLen - position + 2;
                // Feature loci are shifted only after the sequence rotation succeeds, so a failed
                // rotation leaves both the sequence and the features untouched.
                if (project.sequence.rotateTo(oldStart - 1)) {
                    if (project.features.size() > 0) {
                        for (ROI roi : project.features) {
                            roi.locus.rotateOrigin(oldStart, seqLen);
                        }
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean redo() {
                // rotateTo takes a 0-based index, hence newStart - 1.
                if (project.sequence.rotateTo(newStart - 1)) {
                    if (project.features.size() > 0) {
                        for (ROI roi : project.features) {
                            roi.locus.rotateOrigin(newStart, seqLen);
                        }
                    }
                    return true;
                }
                return false;
            }
        };
        edit.undoName = "Undo rotate";
        edit.redoName = "Redo rotate";
        return edit;
    }
    
    public static Undoable createUndoable_setCodonTable(final ProjectDocument project, int index)
    {
        // Choosing the organism already in use gives no edit.
        if(index == project.getCodonTable().getOrganismIndex()) return null;
        
        // The edit stores organism names rather than indices, and both directions restore through
        // project.setCodonTable.
        final String oldOrgName = project.getCodonTable().getOrganismName();
        final String newOrgName = CodonTable.getOrganismName(index);
        Undoable edit = new Undoable()
        {
            @Override
            public boolean undo()
            {
                project.setCodonTable(oldOrgName);
                return true;
            }
            
            @Override
            public boolean redo()
            {
                project.setCodonTable(newOrgName);
                return true;
            }                
        };
        return edit;
    }
    
    /**
     * A null or unchanged source gives null. The old value is read here, so this must run before
     * the field changes.
     */
    public static Undoable createUndoable_setSource(final ProjectDocument project, final String source)
    {
        if(source == null || source.equals(project.source))
        {
            return null;
        }
        else
        {
            final String oldSource = project.source;
            Undoable edit = new Undoable()
            {
                @Override
                public boolean undo()
                {
                    project.setSource(oldSource);
                    return true;
                }
                
                @Override
                public boolean redo()
                {
                    project.setSource(source);
                    return true;
                }                
            };
            edit.undoName = "Undo set source";
            edit.redoName = "Redo set source";
            return edit;
        }
    }
    
    /**
     * Unlike most factories here, this one never returns null. Both directions go through
     * main_setSeq, which also rebuilds the translation.
     */
    public static Undoable createUndoable_Sequence(final ProjectDocument project, final String seq) {
        final String oldSeq = project.getSequence();
        Undoable edit = new Undoable() {
            @Override
            public boolean undo() {
                main_setSeq(project, oldSeq);
                return true;
            }

            @Override
            public boolean redo() {
                main_setSeq(project, seq);
                return true;
            }
        };
        edit.undoName = "Undo set sequence";
        edit.redoName = "Redo set sequence";
        return edit;
    }
    
    /**
     * The field is assigned directly rather than through a setter, so undo and redo here trigger
     * nothing beyond the assignment.
     */
    public static Undoable createUndoable_setAccession(final ProjectDocument project, final String accession)
    {
        if(accession == null || accession.equals(project.accession))
        {
            return null;
        }
        else
        {
            final String oldAccession = project.accession;
            Undoable edit = new Undoable()
            {
                @Override
                public boolean undo()
                {
                    project.accession =oldAccession;
                    return true;
                }
                
                @Override
                public boolean redo()
                {
                    project.accession =accession;
                    return true;
                }                
            };
            edit.undoName = "Undo set accession";
            edit.redoName = "Redo set accession";
            return edit;
        }
    }
    
    /**
     * Accepts any DNASequenceDocument; an empty one gives null.
     */
    public static Undoable createUndoable_antisense(final DNASequenceDocument project)
    {
        if(project.length() == 0) return null;

        // Undo and redo are identical because reverse-complementing twice restores the original
        // sequence and feature positions. Features are mirrored only when the sequence step
        // succeeded.
        Undoable edit = new Undoable()
        {
            @Override
            public boolean undo()
            {
                if(main_AntisenseSeq(project))
                {
                    main_AntisenseFeatures(project);
                    return true;
                }
                return false;
            }
            
            @Override
            public boolean redo()
            {
                if(main_AntisenseSeq(project))
                {
                    main_AntisenseFeatures(project);
                    return true;
                }
                return false;
            }                
        };
        // Found primers and enzymes exist only on a ProjectDocument, so their mirroring is
        // attached as a child edit. That child reports main_AntisenseFP's result, which is false
        // unless both lists are non-empty.
        if(project instanceof ProjectDocument)
        {
            Undoable editFP = new Undoable()
            {
                @Override
                public boolean undo()
                {
                    return main_AntisenseFP((ProjectDocument)project);
                }
                
                @Override
                public boolean redo()
                {
                    return main_AntisenseFP((ProjectDocument)project);
                }                
            };
            
            edit.addEdit(editFP);
        }
        edit.redoName = "Redo antisense";
        edit.undoName = "Undo antisense";
        return edit;
    }

    public static Undoable createUndoable_Features(final ProjectDocument project, final ExtensibleArray<ROI> newFeatures)
    {
        Undoable edit = new Undoable()
        {
            // Initialised when the edit is constructed, so it records the features as they were
            // before redo first runs. It holds separate ROI objects made by cloneFeatures rather
            // than the live ones.
            ExtensibleArray<ROI> backup = cloneFeatures(project.features);
            
            @Override
            public boolean undo()
            {
                // The same backup and newFeatures objects are copied in on every undo or redo.
                project.features.copyFrom(backup);
                return true;
            }
            
            @Override
            public boolean redo()
            {
                project.features.copyFrom(newFeatures);
                return true;
            }                
        };
        edit.redoName = "Redo features";
        edit.undoName = "Undo features";
        return edit;
    }
        
    /**
     * Copies each ROI with clone into a new list; an empty source gives an empty list.
     */
    private static ExtensibleArray<ROI> cloneFeatures(ExtensibleArray<ROI> src)
    {
        ExtensibleArray<ROI> clonedFeatures = new ExtensibleArray<>(ROI.class);
        for(ROI roi: src)
        {
            clonedFeatures.append(roi.clone());
        }
        return clonedFeatures;
    }
    
    /**
     * When the imported data carries annotations, the project's current features are kept.
     * Otherwise newFeatures stays empty and redo clears the feature list.
     */
    public static Undoable createUndoable_setSEF(final ProjectDocument project, final SequenceExportFormat data) {
        ExtensibleArray<ROI> newFeatures = new ExtensibleArray<>(ROI.class);
        if (data.annotations != null && data.annotations.length > 0) {
            newFeatures.copyFrom(project.features);
        }
        // The parent does nothing itself. The sequence, feature and, when needed, topology child
        // edits do the work, and the after-actions announce it.
        Undoable edit = new Undoable() {
            @Override
            public boolean undo() {
                return true;
            }

            @Override
            public boolean redo() {
                return true;
            }
        };

        // Both children read the current sequence and features here, so this factory must be
        // called before the project is changed.
        Undoable editSeq = createUndoable_Sequence(project, data.sequence);
        Undoable editFeatures = createUndoable_Features(project, newFeatures);
        edit.addEdit(editSeq);
        edit.addEdit(editFeatures);
        // When topology changes, listeners get topology and gel-redraw events besides the
        // document-changed event. These fire only while the project's listener is active.
        if(data.circular != project.isCircular())
        {
            Undoable editTopology = createUndoable_Circular(project, data.circular);
            edit.addEdit(editTopology);

            edit.setAfterRedoAction(new UndoableAction()
            {
                @Override
                public boolean run()
                {
                    if(project.isListenerActive())
                    {
                        project.fireEvents(new ChangeEvent[]
                        {
                            new ChangeEvent(ProjectDocument.PROPERTY_TOPOLOGY, data.circular), new ChangeEvent(ProjectDocument.PROPERTY_REDRAW_GEL), new ChangeEvent(ProjectDocument.PROPERTY_DOCUMENT_CHANGED)
                        });
                    }
                    return true;
                }
            });
            edit.setAfterUndoAction(new UndoableAction()
            {
                @Override
                public boolean run()
                {
                    if(project.isListenerActive())
                    {
                        project.fireEvents(new ChangeEvent[]
                        {
                            new ChangeEvent(ProjectDocument.PROPERTY_TOPOLOGY, data.circular), new ChangeEvent(ProjectDocument.PROPERTY_REDRAW_GEL), new ChangeEvent(ProjectDocument.PROPERTY_DOCUMENT_CHANGED)
                        });
                    }
                    return true;
                }
            });
        }
        else
        {
            // One action serves both directions, since only a document-changed event is needed.
            UndoableAction action = new UndoableAction()
            {
                @Override
                public boolean run()
                {
                    if(project.isListenerActive())
                    {
                        project.fireEvents(new ChangeEvent[]
                        {
                            new ChangeEvent(ProjectDocument.PROPERTY_DOCUMENT_CHANGED)
                        });
                    }
                    return true;
                }
            };
            edit.setAfterRedoAction(action);
            edit.setAfterUndoAction(action);
        }
        
        edit.redoName = "Redo sequence changes";
        edit.undoName = "Undo sequence changes";
        return edit;
    }


    public static Undoable createUndoable_Circular(final ProjectDocument project, final boolean isCircular)
    {
        // Undo sets the opposite of isCircular. That is the value at creation, because an equal
        // value returns null here.
        if(isCircular == project.isCircular())
        {
            return null;
        }
        else
        {
            Undoable edit = new Undoable()
            {
                @Override
                public boolean undo()
                {
                   project.setCircular(!isCircular);
                   return true;
                }                
                
                @Override
                public boolean redo()
                {
                    project.setCircular(isCircular);
                    return true;
                }                
            };
            
            edit.undoName = (isCircular)? "Undo circular" : "Undo linear";
            edit.redoName = (isCircular)? "Redo circular" : "Redo linear";
            return edit;
        }
    }
    
    /**
     * An instance method, unlike the others, so an Undoables object is needed to call it. Undo
     * appends the saved array to whatever the list then holds, which after redo's clear is empty.
     */
    protected Undoable createUndoable_ClearFeatures(final ProjectDocument project)
    {
        Undoable editFeatures = new Undoable()
        {
            // The feature objects are kept when the edit is created, so redo's clear can be undone
            // by putting them back, and edits that hold them still find them in the list.
            ROI[] backup = project.features.toArray();
            
            @Override
            public boolean undo()
            {
                project.features.append(backup);
                return true;
            }
            
            @Override
            public boolean redo()
            {
                project.features.clear();
                return true;
            }
        };
        return editFeatures;
    }
    
    /**
     * Replaces the sequence and regenerates the amino acid translation.
     * An empty or null sequence leaves the document unchanged.
     * 
     * @param project
     * @param seq
     * @return true if the sequence was replaced
     */
    public static boolean main_setSeq(ProjectDocument project, String seq)
    {
        if(seq == null)
        {
            seq = "";
        }
        
        int seqLen = seq.length();
        if(seqLen > 0)
        {
            // The array has getBufferSize extra slots beyond the bases. Only the first seqLen
            // entries get Base objects; the rest stay null.
            Base[] newSeqArray = new Base[seqLen+project.sequence.getBufferSize()];
            for(int x = 0 ; x < seqLen ; x ++)
            {
                newSeqArray[x] = new Base(seq.charAt(x));
            }
            // Clearing and then appending replaces the contents. regenAA comes after, so the
            // translation is built from the new bases.
            project.sequence.clear();
            project.sequence.append(newSeqArray);
            project.regenAA();
            return true;
        }
        return false;
    }
    
    /**
     * Reverse-complements the bases in place in the array from getSequenceBaseArray. Returns false
     * only for an empty sequence.
     */
    public static boolean main_AntisenseSeq(DNASequenceDocument project)
    {
        int seqLen = project.length();
        if(seqLen == 0)
        {
            return false;
        }
        else
        {
            // The loop runs seqLen - mid times so that the middle base of an odd length is
            // visited. For length 5, mid is 2 and i runs 0 to 2: pairs (0,4) and (1,3) are swapped
            // and both complemented, then at i = 2 the centre is complemented once and the break
            // skips a second complement. For length 4, only (0,3) and (1,2) are handled.
            int mid = seqLen / 2;

            int lastIndex = seqLen - 1;
            final Base[] sequence = project.getSequenceBaseArray();

            // reverse in place, complementing each base once
            for (int i = 0; i < seqLen - mid; i++) {
                int i2 = lastIndex - i;

                Base c1 = sequence[i];
                Base c2 = sequence[i2];
                sequence[i] = c2;
                c2.complement();
                if(i == i2) break;
                
                sequence[i2] = c1;
                c1.complement();
            }
        }
        return true;
    }
    
    public static boolean main_AntisenseFeatures(DNASequenceDocument project)
    {
        // Loci are mirrored against the sequence's size. The result is false when there are no
        // features, which the antisense edit ignores.
        int seqLen = project.sequence.size();
        if(project.features.size() > 0)
        {
            for(ROI roi: project.features)
            {
                roi.locus.antisense(seqLen);
            }
            return true;
        }
        return false;
    }

    public static boolean main_AntisenseFP(ProjectDocument project)
    {
        int seqLen = project.length();
        if(seqLen == 0)
        {
            return false;
        }
        
        if(!project.foundPrimers.isEmpty())
        {
            for(PrimerFeature p: project.foundPrimers)
            {
                p.antisense(seqLen);
            }
        }
        
        if(!project.foundEnzymes.isEmpty())
        {
            for(EnzymeFeature e: project.foundEnzymes)
            {
                e.antisense(seqLen);
            }
        }
        // True only when both primers and enzymes were present. If either list is empty the result
        // is false, even though the other list was mirrored.
        return !project.foundPrimers.isEmpty() && !project.foundEnzymes.isEmpty();
    }
    
    /**
     * first and last are 1-based and inclusive, must lie within 1 to the length, and first must
     * not exceed last. For first 2 and last 4, indices 1 to 3 are visited. Returns true only if
     * some base changed.
     */
    public static boolean main_uppercase(ProjectDocument project, int first, int last)
    {
        int seqLen = project.length();
        
        if(first < 1 || last < 1 || first > last || first > seqLen || last > seqLen)
        {
            return false;
        }
        else
        {
            boolean retVal = false;
            Base[] sequence = project.getSequenceBaseArray();
            for (int index = first - 1; index < last; index++)
            {
                // Both bounds are exclusive, so this matches 'a' through 'z'; other characters are
                // left as they are.
                if(sequence[index].getBase() > '`' && sequence[index].getBase() < '{'){
                    sequence[index].uppercase();
                    retVal = true;
                }
            }
            return retVal;
        }
    }
    
    public static boolean main_lowercase(ProjectDocument project, int first, int last)
    {
        int seqLen = project.length();
        
        if(first < 1 || last < 1 || first > last || first > seqLen || last > seqLen)
        {
            return false;
        }
        else
        {
            boolean retVal = false;
            Base[] sequence = project.getSequenceBaseArray();
            for (int index = first - 1; index < last; index++)
            {
                // Both bounds are exclusive, so only 'A' through 'Z' are lowered.
                if(sequence[index].getBase() > '@' && sequence[index].getBase() < '['){
                    sequence[index].lowercase();
                    retVal = true;
                }
            }
            return retVal;
        }
    }
    
    /**
     * Assigns the field directly, whereas createUndoable_setSource goes through setSource. Gives
     * false for null or unchanged input.
     */
    public static boolean main_setSrc(ProjectDocument project, String source)
    {
        if(source == null || project.source.equals(source))
        {
            return false;
        }
        else
        {
            project.source = source;
            return true;
        }
    }
    
    /**
     * Sets the organism by index, then rebuilds the translation only when there is a sequence.
     * Always returns true.
     */
    public static boolean main_setCodonTable(ProjectDocument project, int index)
    {
        project.getCodonTable().setOrganism(index);
        if(project.length() > 0){
            project.regenAA();
        }
        return true;
    }
    
    /**
     * Same as the index version, but selects the organism by name.
     */
    public static boolean main_setCodonTable(ProjectDocument project, String orgName)
    {
        project.getCodonTable().setOrganism(orgName);
        if(project.length() > 0){
            project.regenAA();
        }
        return true;
    }
    
    
}
