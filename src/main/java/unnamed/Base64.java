/*
 * Base64 encoder: encode turns a string's bytes, in the platform default charset, into the A–Z,
 * a–z, 0–9, + and / alphabet built in the static block, adding = padding.
 */
package unnamed;

public final class Base64 {

	private static byte[] CRLF = "\r\n".getBytes();
	private static byte[] decodeTable = new byte[255];
	private static byte[] encodeTable = new byte[64];

	static
	{

		for (int i = 0; i < 255; i++) decodeTable[i] = -1;
		for (int i = 'Z'; i >= 'A'; i--) decodeTable[i] = (byte)(i - 'A');
		for (int i = 'z'; i >= 'a'; i--) decodeTable[i] = (byte)(i - 'a' + 26);
		for (int i = '9'; i >= '0'; i--) decodeTable[i] = (byte)(i - '0' + 52);
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;

		for (int i = 0; i <= 25; i++)
			encodeTable[i] = (byte) ('A' + i);

		for (int i = 0, j = 26; j <= 51; j++, i++)
			encodeTable[j] = (byte) ('a' + i);

		for (int i = 0, j = 52; j <= 61; j++, i++)
			encodeTable[j] = (byte) ('0' + i);

		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	private static byte[] encodeBytes(byte[] bytes, boolean crlf)
	{

		int bytesLength = bytes.length;
		// Full 3-byte groups make listLength quads of output. The leftover bit count is 8 for one
		// extra byte and 16 for two, and either case takes one more padded quad. Empty input
		// yields an empty array.
		int appendBytes = (bytesLength * 8) % 24;
		int listLength = (bytesLength * 8) / 24;

		byte[] result = null;
		if (appendBytes != 0)
			result = new byte[(listLength+1)*4];
		else
			result = new byte[listLength*4];

		int ival = 0;
		byte b1 = 0, b2 = 0, b3 = 0;
		byte c1 = 0, c2 = 0, c3 = 0, c4 = 0;

		int index = 0;

		for(int i = 0; i < listLength; i++){
			b1 = bytes[3*i];
			b2 = bytes[3*i+1];
			b3 = bytes[3*i+2];

			c1 = (byte) ((b2) & 0x0f);
			c2 = (byte) ((b1) & 0x03);

			// Java bytes are signed, so >> copies the sign bit into the top bits; for a negative
			// byte the XOR clears those copies and leaves the plain shifted value.
			c3 = ((b1) & ~0x7f) == 0 ? (byte) ((b1) >> 0x02) :(byte) ((b1) >> 0x02 ^ 0xc0);
			c4 = ((b2) & ~0x7f) == 0 ? (byte) ((b2) >> 0x04) :(byte) ((b2) >> 0x04 ^ 0xf0);
			ival = ((b3) & ~0x7f) == 0 ? (byte) ((b3) >> 0x06) : (byte) ((b3) >> 0x06 ^ 0xfc);

			// Example: "Man" (0x4D 0x61 0x6E) gives indexes 19, 22, 5 and 46, which are "TWFu".
			result[index  ] = encodeTable[c3];
			result[index+1] = encodeTable[c4|(c2<<4)];
			result[index+2] = encodeTable[(c1 << 2)|ival];
			result[index+3] = encodeTable[b3&0x3f];

			index += 4;
		}

		int pos = 3*listLength;
		// One leftover byte: its top 6 bits, then its low 2 bits padded with zeros, then two =
		// signs.
		if(appendBytes==8){
			b1 = bytes[pos];
			c2 = (byte) ((b1) & 0x03);
			c3 = ((b1) & ~0x7f) == 0 ? (byte) ((b1) >> 0x02) :(byte) ((b1) >> 0x02 ^ 0xc0);

			result[index  ] = encodeTable[c3];

			result[index+1] = encodeTable[c2<<4];

			result[index+2] = (byte)'=';
			result[index+3] = (byte)'=';
		}
		else if(appendBytes==16){
			b1 = bytes[pos];
			b2 = bytes[pos+1];

			c1 = (byte) ((b2) & 0x0f);

			c2 = (byte) ((b1) & 0x03);
			c3 = ((b1) & ~0x7f) == 0 ? (byte) ((b1) >> 0x02) :(byte) ((b1) >> 0x02 ^ 0xc0);
			c4 =((b2) & ~0x7f) == 0 ? (byte) ((b2) >> 0x04) : (byte) ((b2) >> 0x04 ^ 0xf0);

			result[index  ] = encodeTable[c3];

			result[index+1] = encodeTable[c4|(c2<<4)];

			result[index+2] = encodeTable[c1<<2];

			result[index+3] = (byte)('=');
		}

		return result;
	}

	public static String encode(String name){
		return new String(encodeBytes(name.getBytes(), false));
	}
}
