/*
 * Text helpers for display and for building URL values. unwrapLink replaces the first HTML anchor
 * with the text between its opening and closing tags, and stripLineBreaks turns CR and LF into
 * spaces. urlEncode keeps characters marked in a 256-entry safe table, filled once at class load,
 * and percent-encodes every other character. Each unsafe character, together with a following low
 * surrogate, is serialized with DataOutputStream.writeUTF, and its bytes after the two-byte length
 * prefix become %XX with uppercase hex.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class TextUtil {
	private static Logger log;
	private static boolean[] safeChars;
	static
	{
		log = Logger.getLogger(TextUtil.class);
		// Indexed by char value: digits, ASCII letters and space - _ . * are marked safe.
		safeChars = new boolean[256];
		for (int i = 0; i < 256; i++) {
			final boolean isSafe = (i >= '0' && i <= '9') || (i >= 'A' && i <= 'Z')
					|| (i >= 'a' && i <= 'z');
			safeChars[i] = isSafe;
		}
		safeChars[' '] = true;
		safeChars['-'] = true;
		safeChars['_'] = true;
		safeChars['.'] = true;
		safeChars['*'] = true;
	}

	public static String unwrapLink(final String originalText) {
		int leftSeparator;
		final StringBuffer cleanedText = new StringBuffer();
		// Example: 'see <a href="x">y</a>!' gives 'see ' + 'y' + '!', that is 'see y!'.
		if ((leftSeparator = originalText.indexOf("<a href=\"")) >= 0) {
			cleanedText.append(originalText.substring(0, leftSeparator));

			// Both markers are located with indexOf from the start of the string.
			final int rightSeparator = originalText.indexOf("\">");
			final int rightSeparator2 = originalText.indexOf("</a>");
			final String url = originalText.substring(rightSeparator + 2,
					rightSeparator2);
			cleanedText.append(url);
			cleanedText.append(originalText.substring(rightSeparator2 + 4));

			return cleanedText.toString();
		}
		return originalText;
	}

	public static String stripLineBreaks(final String text) {
		return text.replace('\r', ' ').replace('\n', ' ');
	}

	// Safe characters are kept (space becomes '+'); all others are written
	// as percent-encoded bytes of their writeUTF encoding.
	public static String urlEncode(final String text) {
		char character;
		StringBuffer chunk = new StringBuffer();
		boolean lastCharWasSafe = false;
		final StringBuffer encoded = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			// Chars of 256 and above are never safe, which also keeps the table index in range.
			if (((character = text.charAt(i))) < 256 && safeChars[character]) {
				if (character == ' ') {
					character = '+';
				}
				encoded.append(character);
				lastCharWasSafe = true;
				continue;
			}
			try {
				if (lastCharWasSafe) {
					chunk = new StringBuffer();
					lastCharWasSafe = false;
				}
				chunk.append(character);
				// A high surrogate followed by a low surrogate goes into one chunk, and i advances
				// past the pair.
				if (character >= 0xD800 && character <= 0xDBFF
						&& (i + 1) < text.length()) {
					if ((character = text.charAt(i + 1)) >= 0xDC00
							&& character <= 0xDFFF) {
						chunk.append(character);
						i++;
					}
				}
			} catch (final Exception e2) {
				chunk = new StringBuffer();
				continue;
			}
			final String chunkData = chunk.toString();
			final ByteArrayOutputStream bout = new ByteArrayOutputStream();
			final DataOutputStream dout = new DataOutputStream(bout);
			try {
				// writeUTF emits a two-byte length before the encoded bytes, which the copy below
				// skips; for example 'é' becomes bytes C3 A9, written as %C3%A9.
				dout.writeUTF(chunkData);
				dout.flush();
			} catch (final Exception e) {
				log.log(e.toString());
			}
			final byte[] ba = bout.toByteArray();
			final byte[] utf8 = new byte[ba.length - 2];
			for (int j = 0; j < utf8.length; j++) {
				utf8[j] = ba[j + 2];
			}

			for (final byte element : utf8) {
				encoded.append('%');
				// Bytes are signed, so the shifted value is masked with 0xF to keep just the high
				// nibble.
				encoded.append(toHexDigit((element >> 4) & 0xF, 16));
				encoded.append(toHexDigit(element & 0xF, 16));
			}
			chunk = new StringBuffer();
			try {
				dout.close();
				bout.close();
			} catch (final Exception e) {
				log.log(e.toString());
			}
		}
		return encoded.toString();
	}

	private static char toHexDigit(final int digit, final int base) {
		// Digits outside 0 to 15 yield the char 0.
		if ((digit >= 16) || (digit < 0)) {
			return 0;
		}
		if (digit < 10) {
			return (char) ('0' + digit);
		}
		// 10 maps to 'A' and 15 to 'F'.
		return (char) ('A' + digit - 10);
	}
}
