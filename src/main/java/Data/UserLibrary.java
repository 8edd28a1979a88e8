package Data;

import StorageClasses.Primer;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's primers (User.dat). Lines that hold no primer, such as user lists and enzyme mixes,
 * are kept and written back after the primers.
 */
public class UserLibrary extends LibraryFile {
	public final ArrayList<Primer> items = new ArrayList<>();
	private final ArrayList<String> otherLines = new ArrayList<>();

	public UserLibrary() {
		super("userlibpath", "User.dat");
	}

	@Override
	void clear() {
		items.clear();
		otherLines.clear();
	}

	@Override
	void read(String line) {
		Primer primer = Primer.fromString(line);
		if (primer != null) {
			items.add(primer);
		} else if (line.length() > 0) {
			otherLines.add(line);
		}
	}

	@Override
	List<String> lines() {
		List<String> lines = new ArrayList<>();
		for (Primer primer : items) {
			lines.add(primer.toExportString());
		}
		// Kept lines always come after the primers, wherever they stood in the file.
		lines.addAll(otherLines);
		return lines;
	}
}
