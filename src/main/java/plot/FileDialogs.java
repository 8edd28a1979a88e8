/*
 * Builds and shows the shared open and save file choosers for project files. initDialogs creates
 * both choosers once, guarded by a flag, and every showOpen or showSave variant without an
 * explicit chooser calls it first if needed. The open chooser defaults to one filter covering all
 * readable extensions and also offers one filter per format; the save chooser offers the save
 * formats. The overloads that take a file preset the folder and selection before showing the
 * chooser.
 */
package plot;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/*
This class manages the open and save dialogs.
 */
public class FileDialogs {

    public static final String APPNAME = "pLOT";

    /**
     * Parallel to OPENFILTEREXT: the name and extension at the same index form one filter, so both
     * arrays must keep equal length.
     */
    public static final String[] OPENFILTERNAMES = {"Abi Chromatogram", "A Plasmid Editor File", "Clone Manager file", "SnapGene file", "Genbank File", "Genbank File", "pDraw File", APPNAME + " File", APPNAME + " File"};
    public static final String[] OPENFILTEREXT = {"ab1", "ape", "cm5", "dna", "gb", "gbk", "pdw", "plt", "pl2"};
    public static final String[] SAVEFILTERNAMES = {APPNAME + " File"};
    public static final String[] SAVEFILTEREXT = {"plt"};

    private static boolean initialized = false;
    public static JFileChooser projectSaveDlg;
    public static JFileChooser projectOpenDlg;

    public static void initDialogs() {
        if (initialized) {
            return;
        }
        projectSaveDlg = new JFileChooser();
        projectOpenDlg = new JFileChooser();
        // The default filter accepts every extension in OPENFILTEREXT at once.
        projectOpenDlg.setFileFilter(generateFilter(APPNAME + " Compatible Files", OPENFILTEREXT));
        if (OPENFILTERNAMES.length > 1) {
            for (int x = 0; x < OPENFILTERNAMES.length; x++) {
                projectOpenDlg.addChoosableFileFilter(generateFilter(OPENFILTERNAMES[x], OPENFILTEREXT[x]));
            }
        }

        projectSaveDlg.setFileFilter(generateFilter(SAVEFILTERNAMES[0], SAVEFILTEREXT[0]));
        if (SAVEFILTERNAMES.length > 1) {
            // Starts at 1 because the filter at index 0 is already the default.
            for (int x = 1; x < SAVEFILTERNAMES.length; x++) {
                projectSaveDlg.addChoosableFileFilter(generateFilter(SAVEFILTERNAMES[x], SAVEFILTEREXT[x]));
            }
        }
        initialized = true;
    }

    /**
     * Example: ("Genbank File", "gb", "gbk") gives the label "Genbank File (*.gb, *.gbk)"; at
     * least one extension is needed, since extensions[0] is read unconditionally.
     */
    public static FileNameExtensionFilter generateFilter(String BaseText, String... extensions) {
        String finalString = BaseText + " (*." + extensions[0];
        for (int x = 1; x < extensions.length; x++) {
            finalString += ", *." + extensions[x];
        }
        finalString += ")";
        return new FileNameExtensionFilter(finalString, extensions);
    }

    public static void addFilter(JFileChooser dialog, FileNameExtensionFilter filter) {
        dialog.addChoosableFileFilter(filter);
    }

    /**
     * True only when the user approves; cancel, close or error return false.
     */
    public static boolean showOpen(JFileChooser dialog, Component parent) {
        return dialog.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION;
    }

    public static boolean showOpen(Component parent) {
        if (!initialized) {
            FileDialogs.initDialogs();
        }
        return projectOpenDlg.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION;
    }

    public static boolean showOpen(Component parent, File defaultfile) {
        if (!initialized) {
            FileDialogs.initDialogs();
        }
        if (defaultfile != null) {
            // JFileChooser uses the parent folder when it is given a file rather than a directory,
            // and setSelectedFile then preselects that file.
            projectOpenDlg.setCurrentDirectory(defaultfile);
            projectOpenDlg.setSelectedFile(defaultfile);
        }
        return projectOpenDlg.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION;
    }

    public static boolean showSave(JFileChooser dialog, Component parent) {
        return dialog.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION;
    }

    public static boolean showSave(Component parent) {
        if (!initialized) {
            FileDialogs.initDialogs();
        }
        return projectSaveDlg.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION;
    }

    public static boolean showSave(Component parent, File defaultfile) {
        if (!initialized) {
            FileDialogs.initDialogs();
        }
        if (defaultfile != null) {
            projectSaveDlg.setCurrentDirectory(defaultfile);
            projectSaveDlg.setSelectedFile(defaultfile);
        }
        return projectSaveDlg.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION;
    }

}
