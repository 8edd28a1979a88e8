/*
 * Converts strings to and from Ascii85: encode packs each four UTF-8 bytes into five base-85
 * digits, and decode unpacks them.
 */
package Encoders;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Ascii85 of the UTF-8 bytes of a string; the output uses '!'..'u' and 'z' only, so it holds no
 * tab or line break.
 */
public class Ascii85 {
	public static String encode(String plain) {
		byte[] data = plain.getBytes(StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i += 4) {
			int n = Math.min(4, data.length - i);
			long word = 0;
			for (int j = 0; j < 4; j++)
				word = (word << 8) | (j < n ? data[i + j] & 0xFF : 0);
			// Only a full all-zero group becomes 'z'; a short zero tail stays as digits so its
			// length survives.
			if (word == 0 && n == 4) {
				sb.append('z');
				continue;
			}
			char[] out = new char[5];
			for (int j = 4; j >= 0; j--) {
				out[j] = (char) ('!' + word % 85);
				word /= 85;
			}
			// A last group of n bytes keeps only n+1 digits, so one byte gives two characters.
			sb.append(out, 0, n + 1);
		}
		return sb.toString();
	}
	public static String decode(String encoded) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int i = 0;
		while (i < encoded.length()) {
			if (encoded.charAt(i) == 'z') {
				out.write(new byte[4], 0, 4);
				i++;
				continue;
			}
			int n = Math.min(5, encoded.length() - i);
			long word = 0;
			for (int j = 0; j < 5; j++)
				word = word * 85 + (j < n ? encoded.charAt(i + j) - '!' : 84);
			for (int j = 0; j < n - 1; j++)
				out.write((int) (word >>> (24 - 8 * j)) & 0xFF);
			i += n;
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
