package Data;

import StorageClasses.Primer;

import java.util.ArrayList;

/**
 * The shipped sequencing primers. The list is static because the searches read it through the
 * class.
 */
public class DefaultPrimers {
	public static Primer[] items = new Primer[0];

	public DefaultPrimers() {
		ArrayList<Primer> list = new ArrayList<>();
		for (String line : LibraryFile.resource("Primers.dat")) {
			Primer primer = Primer.fromString(line);
			if (primer != null) {
				primer.isDefault = true;
				list.add(primer);
			}
		}
		items = list.toArray(new Primer[0]);
	}
}
