/*
 * Checks DataManager's binary format. The test writes a stage, its bodies, a StageEvent for each
 * kind of BodyEvent and a BStageState into one in-memory stream. It then reads them back in the
 * same order and compares their fields. The readers depend on that order: bodies and events are
 * read against the BStage read just before. A second test writes malformed data and expects
 * IOException with a known message prefix. The third checks that getBStageState closes its socket
 * after a malformed compressed packet.
 */
package zenmelio.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import zenmelio.common.event.*;
import zenmelio.common.math.BPolygon;
import zenmelio.common.math.BVector2f;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class DataManagerTest {
	/**
	 * Every write in a test appends here; written() reads everything written so far, starting from
	 * the first byte.
	 */
	private ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private DataOutputStream out = new DataOutputStream(bytes);

	private DataInputStream written() {
		return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	private static void assertVector(BVector2f expected, BVector2f actual) {
		assertEquals(expected.x, actual.x, 0);
		assertEquals(expected.y, actual.y, 0);
	}

	/**
	 * Compares the type and every vertex of every contour; a cross's width and lengths are checked
	 * separately below.
	 */
	private static void assertPolygon(BPolygon expected, BPolygon actual) {
		assertEquals(expected.getType(), actual.getType());
		BVector2f[][] e = expected.getVertices();
		BVector2f[][] a = actual.getVertices();
		assertEquals(e.length, a.length);
		for (int i = 0; i < e.length; i++) {
			assertEquals(e[i].length, a[i].length);
			for (int j = 0; j < e[i].length; j++) {
				assertVector(e[i][j], a[i][j]);
			}
		}
	}

	/**
	 * Every body gets the same state, health, options, motion and score; only name, ID and polygon
	 * differ, so the loop below compares fixed values.
	 */
	private static Body body(int id, BPolygon polygon) {
		Body b = new Body((byte) 3);
		b.setName("body" + id);
		b.setID(id);
		b.setState(2);
		b.setHealth(90);
		b.setOptions(new int[] {7, -1});
		b.getPosition().set(1.5f, 2.5f);
		b.getVelocity().set(-1, 0);
		b.getDirection().set(0, 1);
		b.setScore(120);
		b.setPolygon(polygon);
		return b;
	}

	@Test
	public void stageBodiesEventsAndStateComeBackAsWritten() throws IOException {
		BStage stage = new BStage();
		stage.setSize(new BVector2f(480, 416));
		// One polygon per construction form: empty, explicit vertex rings, SQUARE,
		// DIAGONAL_SQUARE, RECTANGLES from two vector arrays, and CROSS with a width and four
		// lengths.
		BPolygon[] polygons = {
				new BPolygon(),
				new BPolygon(new BVector2f[][] {{new BVector2f(0, 1), new BVector2f(1, 0), new BVector2f(-1, 0)}}),
				new BPolygon(BPolygon.SQUARE, 16),
				new BPolygon(BPolygon.DIAGONAL_SQUARE, 8),
				new BPolygon(BPolygon.RECTANGLES, new BVector2f[] {new BVector2f(4, 2), new BVector2f(1, 3)},
						new BVector2f[] {new BVector2f(0, 0), new BVector2f(5, -5)}),
				new BPolygon(BPolygon.CROSS, 16, new float[] {32, 64, 0, 96}),
		};
		Body[] bodies = new Body[polygons.length];
		for (int i = 0; i < bodies.length; i++) {
			bodies[i] = body(i, polygons[i]);
		}
		BodyEvent[] events = {
				new BodyAddEvent(bodies[2]), new BodyDeleteEvent(), new BodyStateEvent((byte) 1, 5),
				new BodyOptionEvent(3, (byte) -2), new BodyActionEvent(3, 4, 9),
				new BodyMoveEvent(new BVector2f(1, 2), new BVector2f(3, 4), new BVector2f(0, -1)),
				new BodySetPotisionEvent(new BVector2f(6, 7)), new BodyCommandEvent("/start"),
				new BodyMessageEvent(DataManager.MESSAGE_CHAT, "hello"),
				new BodyStageMessageEvent(DataManager.MESSAGE_NOTE, "stage"), new BodySoundEvent((byte) 4),
				new BodyScoreEvent(new int[] {10, 20}), new BodyPushEvent(42), new GameSetEvent(900000),
				new BodyHealthEvent((byte) 2, -30),
		};
		BStageState state = new BStageState();
		state.setMaxClients(8);
		state.setLoginMessage("welcome");
		state.setNoteMessage("note");
		state.addBodyState(new BodyState("alice", 3, "misc"));

		DataManager.outputData(out, stage);
		DataManager.outputData(out, bodies);
		for (int i = 0; i < events.length; i++) {
			DataManager.outputData(out, new StageEvent(100, 90, new Body[] {bodies[1], bodies[4]}, events[i]));
		}
		DataManager.outputData(out, state);

		DataInputStream in = written();
		BStage s = DataManager.inputBStage(in);
		assertEquals(BStage.class, s.getClass());
		assertVector(stage.getSize(), s.getSize());
		// Bodies are read against the stage that was just read.
		Body[] bs = DataManager.inputBodys(in, s);
		assertEquals(bodies.length, bs.length);
		for (int i = 0; i < bs.length; i++) {
			assertEquals(bodies[i].getType(), bs[i].getType());
			assertEquals(bodies[i].getName(), bs[i].getName());
			assertEquals(i, bs[i].getID());
			assertEquals(2, bs[i].getState());
			assertEquals(90, bs[i].getHealth());
			assertArrayEquals(new int[] {7, -1}, bs[i].getOptions());
			assertVector(bodies[i].getPosition(), bs[i].getPosition());
			assertVector(bodies[i].getVelocity(), bs[i].getVelocity());
			assertVector(bodies[i].getDirection(), bs[i].getDirection());
			assertEquals(120, bs[i].getScore());
			assertPolygon(polygons[i], bs[i].getPolygon());
		}
		// The cross's width and lengths are not covered by assertPolygon, so they are checked here
		// on the sixth body.
		BPolygon cross = bs[5].getPolygon();
		assertEquals(16, cross.getWidth(), 0);
		assertArrayEquals(new float[] {32, 64, 0, 96}, cross.getLength(), 0);

		BodyEvent[] read = new BodyEvent[events.length];
		for (int i = 0; i < events.length; i++) {
			// Before each event the stream holds the target count 2 and then the IDs of bodies[1]
			// and bodies[4], read here by hand ahead of inputBodyEvent.
			assertEquals(2, in.readInt());
			assertEquals(1, in.readInt());
			assertEquals(4, in.readInt());
			read[i] = DataManager.inputBodyEvent(in, s);
			assertEquals(events[i].getClass(), read[i].getClass());
		}
		assertEquals("body2", ((BodyAddEvent) read[0]).getBody().getName());
		assertEquals(1, ((BodyStateEvent) read[2]).getType());
		assertEquals(5, ((BodyStateEvent) read[2]).getState());
		assertEquals(3, ((BodyOptionEvent) read[3]).getType());
		assertEquals(-2, ((BodyOptionEvent) read[3]).getValue());
		assertVector(new BVector2f(3, 4), ((BodyActionEvent) read[4]).getPosition());
		assertEquals(9, ((BodyActionEvent) read[4]).getAction());
		BodyMoveEvent move = (BodyMoveEvent) read[5];
		assertVector(new BVector2f(1, 2), move.getPosition());
		assertVector(new BVector2f(3, 4), move.getVelocity());
		assertVector(new BVector2f(0, -1), move.getDirection());
		assertVector(new BVector2f(6, 7), ((BodySetPotisionEvent) read[6]).getPosition());
		assertEquals("/start", ((BodyCommandEvent) read[7]).getCommand());
		assertEquals(DataManager.MESSAGE_CHAT, ((BodyMessageEvent) read[8]).getType());
		assertEquals("hello", ((BodyMessageEvent) read[8]).getMessage());
		assertEquals(DataManager.MESSAGE_NOTE, ((BodyStageMessageEvent) read[9]).getType());
		assertEquals("stage", ((BodyStageMessageEvent) read[9]).getMessage());
		assertEquals(4, ((BodySoundEvent) read[10]).getSound());
		assertArrayEquals(new int[] {10, 20}, ((BodyScoreEvent) read[11]).getScores());
		assertEquals(42, ((BodyPushEvent) read[12]).getTargetID());
		assertEquals(900000, ((GameSetEvent) read[13]).getTimeLimit());
		assertEquals(2, ((BodyHealthEvent) read[14]).getType());
		assertEquals(-30, ((BodyHealthEvent) read[14]).gethealth());

		BStageState st = DataManager.inputBStageState(in);
		assertEquals(8, st.getMaxClients());
		assertEquals("welcome", st.getLoginMessage());
		assertEquals("note", st.getNoteMessage());
		assertEquals(1, st.getBodyStates().length);
		assertEquals("alice", st.getBodyStates()[0].getName());
		assertEquals(3, st.getBodyStates()[0].getScore());
		assertEquals("misc", st.getBodyStates()[0].getMisc());
		// End of stream here shows the readers consumed exactly what was written, with nothing
		// left over.
		assertEquals(-1, in.read());
	}

	/**
	 * Reads a stage, then bodies, then one event, so whichever part of the bytes is broken throws
	 * first. The test fails if all three reads succeed, and the message must start with the given
	 * prefix.
	 */
	private void assertBroken(String expectedMessage) {
		try {
			DataInputStream in = written();
			DataManager.inputBodys(in, DataManager.inputBStage(in));
			DataManager.inputBodyEvent(in, new BStage());
			fail("no IOException");
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(expectedMessage));
		}
	}

	@Test
	public void brokenDataIsAnIOException() throws IOException {
		// A class name that does not exist.
		out.writeUTF("zenmelio.common.NoSuchStage");
		assertBroken("unknown BStage class");

		bytes.reset();
		// A class that exists but is not a BStage.
		out.writeUTF("java.lang.String");
		assertBroken("invalid BStage class");

		bytes.reset();
		DataManager.outputData(out, new BStage());
		DataManager.outputData(out, new Body[0]);
		// After a valid stage and an empty body list, inputBodyEvent meets this byte and is
		// expected to report it as "unknown event:127".
		out.writeByte(0x7f);
		assertBroken("unknown event:127");

		bytes.reset();
		Body nan = new Body();
		// Writing a NaN coordinate succeeds, since outputData here is outside the try; only
		// reading it back is expected to fail with "Broken data".
		nan.getPosition().set(Float.NaN, 0);
		DataManager.outputData(out, new BStage());
		DataManager.outputData(out, new Body[] {nan});
		assertBroken("Broken data");
	}

	@Test
	public void theStateQueryClosesItsConnectionOnABrokenAnswer() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		final int port = server.getLocalPort();
		new Thread() {
			public void run() {
				try {
					// Runs on its own thread because the query blocks on the answer; its
					// IOException is expected and ignored.
					DataManager.getBStageState("127.0.0.1", port, 5000);
				} catch (IOException e) {
				}
			}
		}.start();
		Socket s = server.accept();
		// 圧縮されていない3バイトのパケット
		s.getOutputStream().write(new byte[] {0, 0, 0, 3, 1, 2, 3});
		// If the query does not close the connection, the read times out after 2 seconds and the
		// test fails instead of hanging.
		s.setSoTimeout(2000);
		assertEquals(-1, s.getInputStream().read());
		s.close();
		server.close();
	}
}
