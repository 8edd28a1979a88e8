/*
 * Builds a minimal ABIF file in memory, with a directory and two PBAS base-call entries but no
 * traces or confidences, and expects AbiFile to read the first entry's bases.
 */
package JalvoBex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AbiFileTest {
	/**
	 * Writes one 28-byte big-endian directory entry: tag, number, element type, element size,
	 * count, data size as count times size, data offset and a zero. The directory entry uses type
	 * 1023 with size 28, and every other entry uses type 2.
	 */
	static void entry(DataOutputStream out, String tag, int num, int size, int count, int offset) throws IOException {
		out.writeBytes(tag);
		out.writeInt(num);
		out.writeShort(size == 28 ? 1023 : 2);
		out.writeShort(size);
		out.writeInt(count);
		out.writeInt(count * size);
		out.writeInt(offset);
		out.writeInt(0);
	}

	@Test
	void baseCallsOpenWithoutTracesOrConfidences(@TempDir Path dir) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBytes("ABIF");
		out.writeShort(101);
		// The directory holds 2 entries from byte 34, after the 6-byte header and this entry. They
		// fill bytes 34 to 89, so the two base strings start at 90 and 96.
		entry(out, "tdir", 1, 28, 2, 34);
		entry(out, "PBAS", 1, 1, 6, 90);
		entry(out, "PBAS", 2, 1, 6, 96);
		out.writeBytes("ACGTACACGTAA");
		File file = dir.resolve("read.ab1").toFile();
		Files.write(file.toPath(), bytes.toByteArray());
		assertEquals("ACGTAC", AbiFile.LoadFile(file).sequence);
	}
}
