/*
 * Provides a base frame that acts like a modal dialog by disabling its parent window while it is
 * shown and re-enabling it on hide. Escape and Enter call the subclass's doCancel and doOK. The
 * parent is either a FrmMain owner or any JFrame, and getParentFrame prefers the general field,
 * which setParentFrame always fills. When the parent is the owner itself, disableParent also lifts
 * always-on-top from the owner's gel form and undocked panels and disables those panels. It
 * records their earlier states in flags that enableParent reads to restore them, and a listener on
 * the parent sends focus back here whenever the parent activates.
 */
package plot;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public abstract class MainExclusiveDlg extends JFrame {

	/**
	 * Lets the anonymous listeners reach this frame instance.
	 */
	protected MainExclusiveDlg me(){
		return this;
	}
	//Frame that disables its parent window while it is shown

	private boolean disabledOwner = false;
	/**
	 * disabledOwner and these flags are set by disableParent and read by enableParent; each
	 * records whether a window was always-on-top before this dialog turned that off.
	 */
	private boolean ownerAlwaysOnTop = false;
	private boolean ownerGelAlwaysOnTop = false;
	private boolean ownerToolsAlwaysOnTop = false;
	private boolean ownerFeatureAlwaysOnTop = false;

	/**
	 * Set by setParentFrame only when it is still null and the parent is a FrmMain; the
	 * three-argument constructor overwrites it.
	 */
	FrmMain owner = null;
	JFrame nonFrmMainOwner = null;

	/**
	 * Activating the parent, for example by clicking it while it is disabled, moves focus back to
	 * this frame.
	 */
	WindowListener parentWinListener = new WindowListener(){

		@Override
		public void windowOpened(WindowEvent e) {
		}

		@Override
		public void windowClosing(WindowEvent e) {
		}

		@Override
		public void windowClosed(WindowEvent e) {
		}

		@Override
		public void windowIconified(WindowEvent e) {
		}

		@Override
		public void windowDeiconified(WindowEvent e) {
		}

		@Override
		public void windowActivated(WindowEvent e) {
			me().requestFocus();
		}

		@Override
		public void windowDeactivated(WindowEvent e) {
		}};
	
	/**
	 * When this frame closes, the parent stops forwarding activation to it.
	 */
	WindowListener myWinListener = new WindowListener(){

		@Override
		public void windowOpened(WindowEvent e) {	
		}

		@Override
		public void windowClosing(WindowEvent e) {
		}

		@Override
		public void windowClosed(WindowEvent e) {
			if (getParentFrame()!= null) 
				getParentFrame().removeWindowListener(parentWinListener);
		}

		@Override
		public void windowIconified(WindowEvent e) {
		}

		@Override
		public void windowDeiconified(WindowEvent e) {
		}

		@Override
        public void windowActivated(WindowEvent e) {
        }

        @Override
        public void windowDeactivated(WindowEvent e) {
        }
		};

		ProjectDocument document;

		/**
		 * Uses the owner's project when an owner is set, and falls back to the document field
		 * otherwise.
		 */
		public final ProjectDocument getProject(){
			if (owner instanceof FrmMain)
				return owner.getProject();
			else return document;
		}

		
		/**
		 * A FrmMain parent is stored in both fields; a null parent clears the general field but
		 * leaves the owner unchanged.
		 */
		public void setParentFrame(JFrame parent){
			nonFrmMainOwner = parent;
			if (nonFrmMainOwner != null)
				nonFrmMainOwner.addWindowListener(parentWinListener);
			if ((parent instanceof FrmMain) && owner == null)
				owner = (FrmMain) parent;
		}
		public JFrame getParentFrame(){
			return (nonFrmMainOwner != null)?nonFrmMainOwner:owner;
		}

		/**
		 * Modality is ignored here; show and hide emulate it by disabling and re-enabling the
		 * parent.
		 */
		public void setModal(boolean modal){
		}	
		
		/**
		 * Ctrl+S then calls doOK, as Enter does, while any component in this window has focus.
		 */
		public void setCtrlS_DoOK()
		{
			InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK),"save");
			ActionMap actionMap = getRootPane().getActionMap();
			actionMap.put("save",new AbstractAction(){

				@Override
				public void actionPerformed(ActionEvent e) {
					doOK();
				}});						
		}
		
		/**
		 * The bindings apply whenever the focus is anywhere in this window, not just on a default
		 * button.
		 */
		public MainExclusiveDlg() {
			this.addWindowListener(myWinListener);
			String cancelName = "cancel";
			String okName = "OK";
			InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),cancelName);
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),okName);
			ActionMap actionMap = getRootPane().getActionMap();
			actionMap.put(cancelName,new AbstractAction(){
				@Override
				public void actionPerformed(ActionEvent e) {
					doCancel();
				}});
			actionMap.put(okName,new AbstractAction(){

				@Override
				public void actionPerformed(ActionEvent e) {
					doOK();
				}});
			
		}
		public MainExclusiveDlg(FrmMain parent){
			this();
			setParentFrame(parent);
		}

		/**
		 * An owner passed here replaces the one set from the parent; if it differs from parent,
		 * owner == parent is false, so disableParent leaves the owner's extra windows alone.
		 */
		public MainExclusiveDlg(Frame	parent, boolean modal,FrmMain owner){
			this();
			setParentFrame((JFrame)parent);
			this.owner = owner;
		}
		
		public MainExclusiveDlg(Frame	parent, boolean modal) {
			this();
			setParentFrame((JFrame)parent);
		}
		
		public abstract void doOK();

		public abstract void doCancel();

		/**
		 * The parent is disabled only if it is still enabled; when another dialog has already
		 * disabled it, disabledOwner stays false and enableParent later leaves it disabled.
		 */
		@Override	public void show(){
			if (!isVisible()){
				JFrame p = getParentFrame();
				if (p != null){
					// hide took the parent's listener off; it is put back once
					p.removeWindowListener(parentWinListener);
					p.addWindowListener(parentWinListener);
				}
				if (p != null && p.isEnabled()) disableParent();
				super.show();
			}
		}
		
		/**
		 * After hiding, the parent is re-enabled if this dialog disabled it and is then given
		 * focus.
		 */
		@Override	public void hide(){
			if (isVisible()){
				super.hide();
				JFrame p = getParentFrame();
				if (p != null){
					enableParent();
					p.requestFocus();
				}
			}
		}
		
		/**
		 * The flags are cleared first so that states recorded during an earlier show are not
		 * restored this time.
		 */
		private void disableParent(){
			JFrame p = getParentFrame();
			p.setEnabled(false);
			ownerGelAlwaysOnTop = ownerToolsAlwaysOnTop = ownerFeatureAlwaysOnTop = false;
			ownerAlwaysOnTop = p.isAlwaysOnTop();
			if (ownerAlwaysOnTop) p.setAlwaysOnTop(false);
			if (owner==p){
				if (owner.gelForm != null && owner.gelForm.isAlwaysOnTop()) {
					ownerGelAlwaysOnTop = true;
					owner.gelForm.setAlwaysOnTop(false);
				}
				if (!owner.dockTools.isDocked()){
					if (owner.dockTools.isAlwaysOnTop()) {
						ownerToolsAlwaysOnTop=true;
						owner.dockTools.setAlwaysOnTop(false);
					}
					owner.dockTools.getParentWindow().setEnabled(false);
				}
				if (!owner.dockFeatures.isDocked()){
					if (owner.dockFeatures.isAlwaysOnTop()) {
						ownerFeatureAlwaysOnTop = true;
						owner.dockFeatures.setAlwaysOnTop(false);
					}
					owner.dockFeatures.getParentWindow().setEnabled(false);
				}
			}
			disabledOwner = true;
		}
		
		private void enableParent() {
			JFrame p = getParentFrame();
			p.removeWindowListener(parentWinListener);
			// a parent that another dialog disabled is left to that dialog
			if (!disabledOwner)
				return;
			disabledOwner = false;
			p.setEnabled(true);
			if (ownerAlwaysOnTop) p.setAlwaysOnTop(true);
			if (owner==p){
				if (ownerGelAlwaysOnTop ) owner.gelForm.setAlwaysOnTop(true);
				if (!owner.dockTools.isDocked()){
					if (ownerToolsAlwaysOnTop) owner.dockTools.setAlwaysOnTop(true);
					owner.dockTools.getParentWindow().setEnabled(true);
				}
				if (!owner.dockFeatures.isDocked()){
					if (ownerFeatureAlwaysOnTop) owner.dockFeatures.setAlwaysOnTop(true);
					owner.dockFeatures.getParentWindow().setEnabled(true);
				}
			}
		}		
}
