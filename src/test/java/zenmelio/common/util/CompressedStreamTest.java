/*
 * Writes three flushed packets through CompressedOutputStream into a byte array: a UTF string of
 * over 3000 characters, an int, and 3000 random bytes. It reads them back through
 * CompressedInputStream and checks that each comes back whole and that reading past the last
 * packet throws EOFException.
 */
package zenmelio.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.util.Random;

import org.junit.Test;

public class CompressedStreamTest {
	@Test
	public void messagesOverOneBufferComeBackWhole() throws Exception {
		StringBuffer sb = new StringBuffer();
		// Repeating text compresses well, unlike the random bytes below.
		for (int i = 0; sb.length() < 3000; i++) {
			sb.append("Bakusen ").append(i % 10);
		}
		String message = sb.toString();
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(new CompressedOutputStream(wire));
		out.writeUTF(message);
		out.flush();
		out.writeInt(1234);
		out.flush();
		// 圧縮しても1024バイトを超えるパケット
		byte[] noise = new byte[3000];
		// The fixed seed 1 gives the same noise on every run.
		new Random(1).nextBytes(noise);
		out.write(noise);
		out.flush();

		DataInputStream in = new DataInputStream(new CompressedInputStream(new ByteArrayInputStream(wire.toByteArray())));
		assertEquals(message, in.readUTF());
		assertEquals(1234, in.readInt());
		byte[] read = new byte[noise.length];
		in.readFully(read);
		assertArrayEquals(noise, read);
		try {
			in.read();
			throw new AssertionError("read past the end");
		} catch (EOFException e) {
		}
	}
}
