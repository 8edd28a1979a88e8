/*
 * Base dialog for tools that put features into the project while open: subclasses collect them in
 * addedFeatures, Cancel deletes them and resets the map, and OK removes them and hands the project
 * one undoable edit whose redo appends them and whose undo deletes them again.
 */
package plot;

import StorageClasses.Feature;

import UndoRedo.ChangeEvent;
import UndoRedo.Undoable;

import java.util.ArrayList;

public abstract class TempFeatureDlg extends MainExclusiveDlg {

    /**
     * This class never clears the list, so the undo and redo closures below keep working on the
     * same features.
     */
    ArrayList<Feature> addedFeatures = new ArrayList<Feature>();

    public TempFeatureDlg(FrmMain parent) {
        super(parent);
    }

    public TempFeatureDlg(FrmMain parent, boolean modal) {
        super(parent, modal);
    }


    /**
     * Returns true only when there was something to delete, so doCancel resets the map only then.
     */
    boolean removeAddedFeatures() {
        if (!addedFeatures.isEmpty()) {
            ProjectDocument project = getProject();
            for (Feature f : addedFeatures) {
                project.features.delete(f);
            }
            return true;
        }
        return false;
    }

    @Override
    public void doCancel() {
        if (removeAddedFeatures()) {
            owner.resetMap();
        }
        dispose();
    }

    @Override
    public void doOK() {
        if (!addedFeatures.isEmpty()) {
            final ProjectDocument project = getProject();
            removeAddedFeatures();
            // Read after the temporary features are gone; undo restores this changed state, while
            // redo always marks the project changed.
            final boolean changed = project.isChanged();
            for (Feature f : addedFeatures) {
                project.features.delete(f);
            }
            Undoable edit = new Undoable() {

                public boolean undo() {
                    for (Feature f : addedFeatures) {
                        project.features.delete(f);
                    }
                    project.fireEvents(new ChangeEvent[]{new ChangeEvent(ProjectDocument.PROPERTY_REDRAW_NEEDED)});
                    project.setChanged(changed);
                    return true;
                }

                public boolean redo() {
                    for (Feature f : addedFeatures) {
                        project.features.append(f);
                    }
                    project.fireEvents(new ChangeEvent[]{new ChangeEvent(ProjectDocument.PROPERTY_REDRAW_NEEDED)});
                    project.setChanged(true);
                    return true;
                }
            };
            // The edit, not this dialog, decides when the features reappear in the project.
            project.runEdit(edit);
        }
        dispose();
    }
}
