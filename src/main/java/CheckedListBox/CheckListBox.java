/*
 * Shows CheckListItem rows as check boxes in a JList inside this scroll pane, and a mouse click or
 * Space flips a row's mark. Callers fill listModel directly. One shared JCheckBox paints every row
 * from its item, and toggle changes the item and repaints that cell.
 */
package CheckedListBox;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

/**
 * A scrolling list of check boxes over listModel; a click or Space toggles a row.
 */
public class CheckListBox extends JScrollPane {
	public DefaultListModel<CheckListItem> listModel = new DefaultListModel<>();
	private final JList<CheckListItem> list = new JList<>(listModel);

	public CheckListBox() {
		setViewportView(list);
		// One box is reused for every cell, so the renderer must set text, mark and colours on
		// each call or a row would keep the previous row's values.
		JCheckBox box = new JCheckBox();
		list.setCellRenderer((ListCellRenderer<CheckListItem>) (l, item, index, sel, focus) -> {
			box.setText(item.toString());
			box.setSelected(item.isChecked());
			box.setBackground(sel ? l.getSelectionBackground() : l.getBackground());
			box.setForeground(sel ? l.getSelectionForeground() : l.getForeground());
			return box;
		});
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int index = list.locationToIndex(e.getPoint());
				// locationToIndex gives the nearest row even for a click below the last one, so
				// the bounds check stops clicks on empty space from toggling the last item.
				if (index > -1 && list.getCellBounds(index, index).contains(e.getPoint()))
					toggle(index);
			}
		});
		list.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_SPACE && list.getSelectedIndex() > -1)
					toggle(list.getSelectedIndex());
			}
		});
	}

	private void toggle(int index) {
		CheckListItem item = listModel.get(index);
		item.setChecked(!item.isChecked());
		// The item changes in place without a model event, so without this repaint the new mark
		// would not show.
		list.repaint(list.getCellBounds(index, index));
	}
}
