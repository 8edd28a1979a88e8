/*
 * Checks that FileDialog.GenerateFilter accepts files by extension whether the dot is given or
 * not, ignoring letter case, and rejects other extensions.
 */
package FileDialogs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import org.junit.jupiter.api.Test;

class FileDialogTest {

	@Test
	void filterMatchesExtensionWithOrWithoutDot() {
		FileFilter dotted = FileDialog.GenerateFilter("Blocks", ".blocks");
		FileFilter plain = FileDialog.GenerateFilter("Blocks", "blocks");
		assertTrue(dotted.accept(new File("my.BLOCKS")));
		assertTrue(plain.accept(new File("my.blocks")));
		assertFalse(dotted.accept(new File("my.txt")));
	}
}
