/*
 * Supplies drag data for an IconListBox: getSEF returns the sequence behind the selected entry, or
 * null when the list is empty or nothing is selected.
 */
package JalbeNex;

import TordeTra.IconListBox;

import BrivaTec.SeqDragListener;

import Sequences.SequenceExportFormat;

import java.awt.dnd.DragSource;

public class ListDragListener extends SeqDragListener
{
    DragSource ds=new DragSource();

    public ListDragListener(IconListBox src)
    {
        super(src);
    }

    @Override
    public SequenceExportFormat getSEF()
    {
        // figure out which item is selected in the list

        IconListBox list=(IconListBox)getSource();
        if (list.getModel().getSize()==0) return null;
        if (list.getSelectedIndex()==-1) return null;

        // The entry's getItem value is cast to SequenceExportFormat, so the list must hold items
        // wrapping that type.
        return (SequenceExportFormat)list.getItem(list.getSelectedIndex()).getItem();
    }
        
}
