package Data;

import StorageClasses.Ladder;

import java.util.ArrayList;

/**
 * The shipped DNA ladders, bands largest first.
 */
public class DefaultLadders {
	public final Ladder[] items;

	public DefaultLadders() {
		ArrayList<Ladder> list = new ArrayList<>();
		for (String line : LibraryFile.resource("Ladders.dat")) {
			Ladder ladder = Ladder.fromString(line);
			if (ladder != null) {
				ladder.isDefault = true;
				list.add(ladder);
			}
		}
		items = list.toArray(new Ladder[0]);
	}
}
