/*
 * Keeps the user's ladders in a BinaryChain keyed by name, which LibraryFile fills from the file
 * on open and writes back on save.
 */
package Data;

import BinaryTrees.BinaryChain;

import StorageClasses.Ladder;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's DNA ladders (Ladders.dat), keyed by name.
 */
public class UserLadders extends LibraryFile {
	public final BinaryChain<Ladder> items = new BinaryChain<>();

	public UserLadders() {
		super("userladderlibpath", "Ladders.dat");
	}

	@Override
	void clear() {
		items.clear();
	}

	@Override
	void read(String line) {
		Ladder ladder = Ladder.fromString(line);
		if (ladder != null) {
			// Each ladder is added under its own name as key; unparsable lines are skipped and so
			// lost on saving.
			items.add(ladder, ladder.name);
		}
	}

	@Override
	List<String> lines() {
		List<String> lines = new ArrayList<>();
		for (Ladder ladder : items) {
			lines.add(ladder.toSaveString(ladder));
		}
		return lines;
	}
}
