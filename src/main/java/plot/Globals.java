/*
 * Holds the application-wide constants, the shared mutable UI state and the startup sequence for
 * the plasmid plotter. Static fields hold fonts, colors, size limits and icon arrays, and the
 * static initializer fills the icon arrays from their parallel path arrays when the class loads.
 * main shows a splash screen and runs initMain through it to apply the theme, attach history and
 * load the default and user libraries. It then queues creation of the first window on the event
 * thread, and can open a file given on the command line. newWindow adds each window it creates to
 * the shared windows list, which setMapBackcolor walks to redraw every map.
 */
package plot;

import AppHistory.History;

import BuildDater.BuildDate;

import JalbeNex.MobileBlocksPanel;

import Data.DefaultEnzymes;
import Data.DefaultFeatures;
import Data.DefaultLadders;
import Data.DefaultPrimers;

import DockingPanel.DockPanel;

import GenbankFileReader.Annotation;

import IconRenderers.ControlButtonRenderer;
import IconRenderers.DockIconRenderer;

import JMConstants.Constants;

import TalvaVia.DebugMode;

import JMOptionPanes.JMOptionPane;

import JMScrollBars.JMProgressBar;

import RalvaTro.StaticArrayComboModel;

import StatusBarDialogs.SplashScreen;
import StatusBarDialogs.ThreadRunner;

import ToolTip.BasicTextToolTip;

import UIRenderers.RenderedMenuSeparatorUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import plaf.Defaults;
import plaf.Themes;

@SuppressWarnings("serial")
public class Globals {
	 
	public static final String APPNAME = "pLOT Plasmid Plotter";
	public static final String APP_THEME_KEY = "plot_theme";
	
	public static final String LINK_1 = "https://social.example/mapper-page/";
	public static final String LINK_2 = "http://www.mapper-home.example";
	public static final String COPYRIGHT = "Copyright Alex Sample (C) 2012 - 3012";
	public static final String PLOTVERSION = "1.0.0";
	private static final boolean DEBUG_MODE_ENABLED = true;
	
	/**
	 * Computed once at class load from the fixed flag; getVersion appends " (Debug Mode)" while it
	 * is true.
	 */
	public static boolean debugMode = DebugMode.isDebugMode(DEBUG_MODE_ENABLED);
	/**
	 * initMain replaces this with BuildDate.getBuild(), so getVersion reports this initial value
	 * until then, including the splash label that main builds before initMain runs.
	 */
	public static String buildDate = "2023-11-07";
	/**
	 * Shared store for recent files, the map color and the user preferences that initMain reads
	 * and writes.
	 */
	public static final History history = new History();
	/**
	 * Stays null until the first showMolBlocksWindow call creates it; later calls reuse it.
	 */
	public static DockPanel molBlocksPanel = null;
	public static Color buttonBorderColor =  Color.black;
	/**
	 * These defaults hold unless initMain finds the matching "Plot.tooltip.*" key in the UIManager
	 * theme.
	 */
	public static Color toolTipGreen = BasicTextToolTip.TOOLTIP_GREEN;
	public static Color toolTipBlue = BasicTextToolTip.TOOLTIP_BLUE;
	public static Color toolTipYellow = BasicTextToolTip.TOOLTIP_YELLOW;
	public static Color toolTipRed = Color.red;
	public static final Font LABELFONTB = new Font("Arial",Font.BOLD, 14);
	public static final Font LABELFONTBI = new Font("Arial",Font.BOLD | Font.ITALIC, 14);
	public static final Font LABELFONTI = new Font("Arial",Font.ITALIC, 14);

	public static final Font LABELFONT = new Font("Arial",Font.PLAIN, 14);
	public static Font titleFont = new Font("Arial",Font.PLAIN, 14);
	public static Font titleFontBold = new Font("Arial",Font.BOLD, 14);
	
	public static final float ZOOM_MIN = 0.1f;
	public static final float ZOOM_MAX = 4.0f;
	public static final float BOX_WIDTH_MAX = 16.0f;
	public static final float BOX_WIDTH_DEF = 3.0f;
	public static final float BOX_WIDTH_MIN = 2.0f;
	public static final float LINE_WIDTH_MIN = 3.0f;
	public static final float LINE_WIDTH_DEF = 5.0f;
	public static final float LINE_WIDTH_MAX = 16.0f;
	public final static float OFFSET_PLASMID = 0.75f;//	this is the height of the plasmid icon (must match that of the image)
	public final static float OFFSET_LABELS = 1.25f;//	label offset from the edge of the plasmid map icon
	
	public final static float OFFSET_MIN = 0.5f;//	minimum offset for the middle of the feature arrow (a multiple of the height) 
	public final static float OFFSET_MID =	0.625f;//	default offset for the middle of the feature arrow (a multiple of the height) 

	public final static int OFFSET_MIN_INT = 50;//	minimum offset for the middle of the feature arrow in pixels
	public final static int OFFSET_MAX_INT = 150;//	maximum offset for the  middle of the feature arrow in pixels
	public final static int OFFSET_MID_INT = 100;//	default offset for the  middle of the feature arrow in pixels
	
	public final static float ARROWHEADLEN_MAX =	0.5f;//	maximum arrow length when using dynamic arrows
	public final static int BUFFERSIZE =	10;//	separation of plasmid from label
	public final static int BUFFERSIZE2 =	20;//	separation between feature and nearest labels (used for proximity test)
	/**
	 * Passed as the limit to history.insert and history.putList for the "recentfiles" list.
	 */
	public final static int MAXFILECOUNT =	100;//	maximum number of files to remember

	public static Color highlightedColor = Color.yellow;
	public static Color selectedColor = Color.GREEN;
	
	public static ImageIcon icon;

	/**
	 * graphicNames, graphicIconNames and graphicIcons are parallel by index, so adding a graphic
	 * means extending both name arrays in the same position.
	 */
	public final static String[] graphicNames={"Line","Box","Box Arrow", "Headless Arrow","Line Arrow", "Tick Mark","Bracketed","Not Shown"};
	public final static String[] graphicIconNames={"/images24/ToLine.png","/images24/ToBox.png","/images24/ToBoxArrow.png","/images24/ToHeadlessArrow.png","/images24/ToLineArrow.png","/images24/ToTickMark.png","/images24/ToBracketed.png","/images24/ToNoGraphic.png"};
	public final static Icon[] graphicIcons=new Icon[graphicIconNames.length];
	public static final String[] orientIconNames={"/images67/Sense.png","/images67/Antisense.png"};
	public static final Icon[] orientIcons=new Icon[orientIconNames.length];
	/**
	 * Parallel to orientIconNames by index, as typeItemValues is to typeTitles and typeIconPaths.
	 */
	public static final Integer[] orientItemValues={0,1};
	public static final String[] typeTitles={"DNA","Protein"};
	public static final String[] typeIconPaths={"/images24/DNA2.png","/images24/GFP2.png"};
	public static final Icon[] typeIcons=new Icon[typeIconPaths.length];
	public static final Integer[] typeItemValues={0,1};
		
	public static Color mapBackcolor = Color.white;
	/**
	 * Stays null unless the theme defines "Plot.map.overlay".
	 */
	public static Color overlay = null;
	
	public static ImageIcon iconRE = new ImageIcon(Globals.class.getResource("/images24/RE.png"));
	public static ImageIcon iconPrimer = new ImageIcon(Globals.class.getResource("/images24/Primers.png"));
	public static ImageIcon iconFeature = new ImageIcon(Globals.class.getResource("/images24/Arrow.png"));
	public static ImageIcon iconMisc= new ImageIcon(Globals.class.getResource("/images24/ToBox.png"));
	public static ImageIcon iconIntronExon= new ImageIcon(Globals.class.getResource("/images24/Exon.png"));
	public static ImageIcon iconCircle= new ImageIcon(Globals.class.getResource("/images24/Circle.png"));
	public static ImageIcon iconLinear= new ImageIcon(Globals.class.getResource("/images24/Linear.png"));
	public static Color gelBandColor = Color.cyan;
	
	/**
	 * Eight entries, one per graphicNames entry, holding each value from 0 to 7 once in a
	 * different order.
	 */
	public final static int[] graphicItemData = {0,1,2,6,7,3,4,5};
	/**
	 * Every window made by newWindow is added here, and setMapBackcolor redraws each one in this
	 * list.
	 */
	public final static ArrayList<FrmMain> windows = new ArrayList<>();
	
	public static Icon watermark;
	/**
	 * Section types for genToolTipSep; any value other than HEADER or FOOTER is handled like
	 * MIDDLE.
	 */
	public static final int MIDDLE = 0;
	public static final int HEADER = 1;
	public static final int FOOTER = 2;

	
	
	/**
	 * For example, with debugMode set this returns "1.0.0, Build Date: " followed by buildDate and
	 * " (Debug Mode)".
	 */
	public static String getVersion(){
		if (debugMode)
			return PLOTVERSION+", Build Date: "+buildDate + " (Debug Mode)";
		else return PLOTVERSION+", Build Date: "+buildDate;
	}


	 static{
		//load the icons used by the graphic, orientation and type dropdowns
		for (int x=0; x<graphicIconNames.length; x++){
			// Filling by index keeps graphicIcons[x] matched to graphicIconNames[x], and the same
			// holds for the orientation and type arrays below.
			graphicIcons[x]=new ImageIcon(Globals.class.getResource(graphicIconNames[x]));
		}
		for (int x=0; x<orientIconNames.length; x++){
			orientIcons[x]=new ImageIcon(Globals.class.getResource(orientIconNames[x]));
		}
		for (int x=0; x<typeIconPaths.length; x++){
			typeIcons[x]=new ImageIcon(Globals.class.getResource(typeIconPaths[x]));
		}
	}
	
	 /**
	  * On Windows the icon is a 10-pixel square centred in the component, with a 3-pixel strip
	  * down its left side and a 3-pixel strip along its bottom. The tools variant fills the left
	  * strip and the other variant fills the bottom strip. For a 30 by 20 component, midX is 15
	  * and midY is 10, so left is 10, top is 5 and featTop is 12. Other platforms use the
	  * inherited drawing.
	  */
	 public static ControlButtonRenderer genDockRenderer(final boolean isTools){
	    	// subclass the default renderer to use fancier icons
			return new DockIconRenderer(){
			    @Override
			    public void paintIcon(Graphics g, Component c, int direction,
			         Rectangle rect, int state) {

			        if (isWindows) {
			          int cHt = c.getHeight(), cWd = c.getWidth();
			          // The line color comes from the renderer's active color 2, falling back to
			          // light gray when that is null.
			          Color lineColor = colors.getActiveColor(2);
			          if (lineColor == null) lineColor = Color.lightGray;
			          g.setColor(lineColor);
			          int iconHt = 10, midX = cWd / 2, midY = cHt / 2;
			          int left = midX - iconHt / 2;
			          int top = midY - iconHt / 2;
			          int toolWd = 3;
			          int featHt = 3;
			          int featWd = iconHt -  toolWd;
			          int featTop = top + iconHt - featHt;
			          if (isTools) g.fillRect(left, top, toolWd, iconHt);
			          g.drawRect(left, top, toolWd, iconHt);

			          g.drawRect(left + toolWd, featTop, featWd, featHt);
			          if (!isTools) g.fillRect(left+ toolWd, featTop, featWd, featHt);
				          g.drawRect(left, top, iconHt, iconHt);

			        } else super.paintIcon(g, c, direction, rect, state);
			      }
			};

		 }


		/**
		 * Replaces the combo's whole model, so any earlier items are dropped in favour of
		 * Annotation.GBTYPES.
		 */
		public static void populateGenbankTypes(JComboBox cmb) {
			StaticArrayComboModel<String> gbTypeModel = new StaticArrayComboModel<>();
			gbTypeModel.setItems(Annotation.GBTYPES);
			cmb.setModel(gbTypeModel);
	
		}

	/**
	 * Writes to the same "recentfiles" key that getRecentFiles reads, passing MAXFILECOUNT as the
	 * limit.
	 */
	public static void setCurrentFile(String name) {
		history.insert("recentfiles", name, 1, MAXFILECOUNT);
	}

	/** The recent files, newest first, as history.insert keeps them under "recentfiles". */
	public static ArrayList<String> getRecentFiles() {
		return history.getList("recentfiles");
	}

	/**
	 * Replaces the stored list as a whole instead of inserting one name.
	 */
	public static void setRecentFiles(java.util.List<String> files) {
		history.putList("recentfiles", files, MAXFILECOUNT);
	}

		/**
		 * The window joins the windows list before it is shown, so a later color change reaches
		 * it; the tooltip is generated after it becomes visible.
		 */
		public static FrmMain newWindow(){
			FrmMain newMain = new FrmMain();
			windows.add(newMain);
			
			newMain.setVisible(true);

			newMain.genToolTip();
			return newMain;
		}


		/**
		 * A null color is ignored entirely: nothing is stored and nothing is redrawn. Otherwise
		 * the color's string form goes into history under "mapcolor", and each open window resets
		 * its map and redraws its gel form if one exists.
		 */
		public static void setMapBackcolor(Color color) {
			if (color != null)
			{mapBackcolor = color;
			history.insert("mapcolor",mapBackcolor.toString(),1,1);
			for (FrmMain window : windows){
				window.resetMap();
				if (window.gelForm != null)
					window.gelForm.reDraw(true);
			}}
		}
		
		  /**
		   * This method initializes the main window GUI and other essential functions
		   */
		  private static void initMain(JMProgressBar bar, JLabel ssStatusLabel) {
				
			    // With four stages, step is 100 / 4 = 25. val starts at 25 and is raised before
			    // its first use, so the bar receives 0, then 50, 75 and 100 as the stages
			    // complete.
			    int loadedItemCount = 4;
			    int step = 100/loadedItemCount;
			    int val = step;
			    bar.setValue(0);
			    //load default UI
			    val += step;
			    
				// The theme is applied before the UIManager color lookups below, so those lookups
				// see the chosen theme's values.
				String theme = Themes.getTheme(APP_THEME_KEY);	
				Defaults.setUI(theme);
				FileDialogs.initDialogs();
				bar.setValue(val);
				// Runs before the user libraries are given the history and before the user
				// preferences are read further down.
				history.setApp(FrmMain.class, "pLOT");
				watermark = new ImageIcon(Globals.class.getResource("/images256/Watermark.png"));
				buildDate = BuildDate.getBuild();

				icon = new ImageIcon(FrmMain.class.getResource("/images64/pLOT_Icon.png"));
				DefaultLibraries.userFeatures.setHistory(history);
				DefaultLibraries.userLadders.setHistory(history);
				DefaultLibraries.userLibrary.setHistory(history);
				DefaultLibraries.defaultFeatures = new DefaultFeatures();
				DefaultLibraries.defaultPrimers = new DefaultPrimers();
			    val += step;

				DefaultLibraries.defaultLadders = new DefaultLadders();
				DefaultLibraries.defaultEnzymes = new DefaultEnzymes();
				
				//	handle the external databases
				String userLib = history.getUserPref().get("userlibpath","");
				// An empty default marks a path that was never set; the prompt test and the open
				// calls below both treat an empty string as unset.
				String userFeaturesLib = history.getUserPref().get("userfeatureslibpath","");
				String userLaddersLib = history.getUserPref().get("userladderlibpath","");
				bar.setValue(val);
				val += step;
				
				
				// Each lookup overrides a static default only when the theme defines that key, so
				// a theme without these keys keeps the defaults.
				Color color = UIManager.getColor("Plot.map.overlay");
				if (color != null)
					overlay = color;		
				
				color = UIManager.getColor("Plot.tooltip.green");
				if (color != null)
				toolTipGreen = color;		
				color = UIManager.getColor("Plot.tooltip.blue");

				if (color != null)
				toolTipBlue = color;		
				color = UIManager.getColor("Plot.tooltip.yellow");

				if (color != null)
				toolTipYellow = color;		
				color = UIManager.getColor("Plot.tooltip.red");
				if (color != null)
				toolTipRed = color;		
				color = UIManager.getColor("Button.bordercolor");

				if (color != null)
				buttonBorderColor= color;		
				color = UIManager.getColor("Plot.gelbandcolor");

				if (color != null)
				gelBandColor= color;		
				// The prompt appears only while showFilesPrompt is true (the default) and at least
				// one of the three paths is empty or names a missing file. For example, a user
				// library and a features file that both exist plus an empty ladder path still
				// trigger it.
				if (history.getUserPref().getBoolean("showFilesPrompt",true) &&
						(userLib.length()== 0||!(new File(userLib).exists())||
								userFeaturesLib.length()== 0||!(new File(userFeaturesLib).exists())||
								userLaddersLib.length()== 0||!(new File(userLaddersLib).exists()))){
					
					
					// The checkbox is shown inside the confirm dialog, and its state is saved as
					// showFilesPrompt whichever button is chosen.
					JCheckBox chkShow = new JCheckBox();
					chkShow.setText("Show at startup if library path(s) are not found");
					chkShow.setSelected(true);
					if (JMOptionPane.YES_OPTION==
							JMOptionPane.showConfirmDialog(null, 
									"<html>One or more external user database locations have not been set.<br>Would you like to set these now?</html>",
									"Set file locations?", null, JMOptionPane.YES_NO_OPTION, chkShow))
					{
						history.getUserPref().putBoolean("showFilesPrompt",chkShow.isSelected());
						PrefsPanel p = new PrefsPanel(){

							@Override
							public void selectInitialValue() {
							}};
							// The panel opens with the current paths filled in.
							p.txtFLib.setText(userFeaturesLib);
							p.txtLadders.setText(userLaddersLib);
							p.txtPrimers.setText(userLib);
							p.chkShow.setVisible(true);
							
							// A true result means accepted. Only paths the panel reports as
							// changed are saved, and each assignment also updates the local
							// variable, so the open calls below use the new path in this same
							// startup.
							if ((Boolean)JMOptionPane.showInputDialog(null, p, "Set pLOT database file locations", null, null, null)){
								if (p.fLibChanged)
									history.getUserPref().put("userfeatureslibpath", userFeaturesLib = p.newFLibPath);
								if (p.uLibChanged )
									history.getUserPref().put("userlibpath", userLib = p.newULibPath);
								if (p.lLibChanged)
									history.getUserPref().put("userladderlibpath", userLaddersLib = p.newLLibPath);
								System.out.println("Accepted");
							}							else {
								history.getUserPref().putBoolean("showFilesPrompt",chkShow.isSelected());
								System.out.println("Cancelled");
							}


					}
					else{
						// When declining with the checkbox cleared, the user is told where the
						// paths can be set later, since the prompt will not return.
						history.getUserPref().putBoolean("showFilesPrompt",chkShow.isSelected());
						if (!chkShow.isSelected()){						
							JMOptionPane.showConfirmDialog(null, "<html>File locations can set at any time <br>from the <b>Edit>Preferences>Set external databases</b> menu item</html>", "", null, 3);
							
						}
					}
					

				}	
			    bar.setValue(val);
			    val += step;
				// A non-empty path is opened even when the check above found no file at that
				// location.
				if (userLib.length()>0){
					DefaultLibraries.userLibrary.open(userLib);		
				}
				if (userFeaturesLib.length()>0){
					DefaultLibraries.userFeatures.open(userFeaturesLib);		
				}
				if (userLaddersLib.length()>0){
					DefaultLibraries.userLadders.open(userLaddersLib);		
				}
			    bar.setValue(val);

			    
		  }
		  
			/**
			 * Launches this application
			 */
      
			public static void main(final String args[]) {
				// The progress bar and labels are placed at fixed pixel positions on the splash
				// image.
				SplashScreen splashScreen =new SplashScreen(null,new ImageIcon(FrmMain.class.getResource("/images67/SplashScreen.png")));

				JMProgressBar bar = splashScreen.addJMProgressBar(168, 248, 215, 20);
				bar.setTrackStyle(Constants.DEFAULTRENDERERS.JavT);
				bar.setProgressBarStyle(Constants.DEFAULTRENDERERS.Metallic);

				bar.setThumbColors(Color.GREEN);
				
				splashScreen.addLabel("pLOT-J", 206, 96, 152, 51,SwingConstants.LEFT, new Font("Segoe UI", Font.BOLD | Font.ITALIC,36)).setForeground(Color.black);

				splashScreen.addLabel("Plasmid Mapper", 208, 152, 195, 29, SwingConstants.LEFT, new Font("Segoe UI", Font.BOLD,24)).setForeground(Color.black);
				
				splashScreen.addLabel("Version "+Globals.getVersion(), 208, 192, 185, 29, SwingConstants.RIGHT, new Font("Segoe UI", Font.BOLD,18)).setForeground(Color.black);
				final JLabel ssStatusLabel = splashScreen.addLabel("Initializing main window", 71, 224, splashScreen.getWidth()-71, 17, SwingConstants.CENTER,new Font("Segoe UI", Font.PLAIN,14));
				ssStatusLabel.setForeground(Color.black);
				splashScreen.addLabel("Copyright Alex Sample", 0, 278, splashScreen.getWidth()-25, 17, SwingConstants.RIGHT,new Font("Segoe UI", Font.PLAIN,12)).setForeground(Color.black);
				// initMain is handed to the splash screen's runner with the bar it updates;
				// creating the window is queued on the event thread afterwards.
				splashScreen.run(new ThreadRunner(){

					@Override
					public void run() {
						initMain(bar, ssStatusLabel);
					}});

		     		EventQueue.invokeLater(new Runnable() {
					public void run() {

                    	FrmMain newMain = Globals.newWindow();
                    	// From here on, the title fonts follow the first window's font instead of
                    	// the Arial defaults.
                    	titleFont=newMain.getFont();
                    	titleFontBold=titleFont.deriveFont(Font.BOLD);

						// Only the first argument is used, and only when it names an existing
						// file; any further arguments are ignored.
						if (args.length > 0) {
							File file = new File(args[0]);
							if (file.exists()){
								newMain.openFile(file);
							}

						}

					}
				});				
		}




		/**
		 * The first call builds the panel, undocks it and sizes its window to 362 by 514 plus
		 * twice the panel's x and y offsets before packing; later calls only show the existing
		 * window.
		 */
		static void showMolBlocksWindow() {
			if (molBlocksPanel == null){
				molBlocksPanel = new MobileBlocksPanel().dockPanel;
				molBlocksPanel.setDocked(false);
				Frame win = molBlocksPanel.getParentWindow();
				if (win != null)
				{win.setSize(362+molBlocksPanel.getX()*2, 514+molBlocksPanel.getY()*2);
				win.pack();}
				
			}
			molBlocksPanel.getParentWindow().setVisible(true);
		}

	/**
	 * HEADER renders the separator at the top and FOOTER at the bottom; MIDDLE and any other value
	 * render it centred.
	 */
	public static JPopupMenu.Separator genToolTipSep(String toolTipText, int type, MouseListener menuMouseListener) {
		JPopupMenu.Separator sep = new JPopupMenu.Separator();
		sep.setToolTipText(toolTipText);
		sep.addMouseListener(menuMouseListener);
		switch (type){
		case HEADER:
			sep.setUI(new RenderedMenuSeparatorUI(SwingConstants.TOP));
			break;
		case FOOTER:
			sep.setUI(new RenderedMenuSeparatorUI(SwingConstants.BOTTOM));
			break;
			default:
			sep.setUI(new RenderedMenuSeparatorUI(SwingConstants.CENTER));
		}
		return sep;
	}
}
