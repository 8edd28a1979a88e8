package Data;

import AppHistory.History;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A user library file of one line per item. The path that open or save uses is stored in the
 * preferences under prefKey; a library saved before any path was set goes to defaultName in the
 * user's home.
 */
abstract class LibraryFile {
	private final String prefKey, defaultName;
	private History history;
	private String path = "";

	LibraryFile(String prefKey, String defaultName) {
		this.prefKey = prefKey;
		this.defaultName = defaultName;
	}

	public void setHistory(History history) {
		this.history = history;
	}

	public String getLoadedFilePath() {
		return path;
	}

	/**
	 * Replaces the items with those of the file; a missing file gives an empty library.
	 */
	public boolean open(String path) {
		// The path is kept even if reading fails, so a later save writes back to it.
		this.path = path;
		// Cleared before reading, so a failed read leaves the library empty rather than holding
		// the old items.
		clear();
		try {
			if (new File(path).exists()) {
				for (String line : Files.readAllLines(new File(path).toPath())) {
					read(line);
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * True when the file can be written.
	 */
	public boolean verify() {
		File f = target().getAbsoluteFile();
		// A file not yet created counts as writable when its directory is.
		return f.exists() ? f.canWrite() : f.getParentFile().canWrite();
	}

	public boolean save() {
		// An empty path becomes the home default here, and it is stored in the preferences even if
		// the write then fails.
		path = target().getPath();
		storePath();
		try {
			Files.write(target().toPath(), lines());
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private File target() {
		// With no path set, UserLibrary for example saves to User.dat in the user's home
		// directory.
		return path.length() > 0 ? new File(path) : new File(System.getProperty("user.home"), defaultName);
	}

	private void storePath() {
		if (history != null) {
			history.getUserPref().put(prefKey, path);
		}
	}

	abstract void clear();

	/**
	 * Adds the item of one line of the file, if it holds one.
	 */
	abstract void read(String line);

	abstract List<String> lines();

	/**
	 * The items of a library shipped with the program in this package, each marked as a default.
	 */
	static <T> List<T> shipped(String name, Function<String, T> parse, Consumer<T> markDefault) {
		List<T> items = new ArrayList<>();
		for (String line : resource(name)) {
			T item = parse.apply(line);
			// Lines the parser rejects with null are neither marked nor kept.
			if (item != null) {
				markDefault.accept(item);
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * The lines of a library shipped with the program in this package.
	 */
	static List<String> resource(String name) {
		try (InputStream in = LibraryFile.class.getResourceAsStream(name)) {
			// Splits on LF or CRLF; trailing empty lines are dropped by split.
			return Arrays.asList(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n"));
		} catch (IOException e) {
			// A shipped library that cannot be read is not recoverable, so the error is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
	}
}
