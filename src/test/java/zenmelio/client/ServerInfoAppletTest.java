/*
 * Starts ServerInfoApplet with a "servers" parameter and checks the table it builds. Each
 * well-formed Label:host:port entry gets a row, and the protocol version and player count appear
 * later from a live query. answerOnce plays a one-shot server on a loopback port, and closedPort
 * gives a port with no listener. cell polls the table through the Swing event thread until the
 * expected value appears. Messages the applet would show are collected by overriding
 * outputMessage. The last test checks the shipped dictionary's argument substitution and its
 * fallback for unknown keys.
 */
package zenmelio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import zenmelio.common.BStageState;
import zenmelio.common.BodyState;
import zenmelio.common.DataManager;
import zenmelio.common.util.CompressedInputStream;
import zenmelio.common.util.CompressedOutputStream;
import zenmelio.common.util.LanguageTranslator;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ServerInfoAppletTest {
	/**
	 * Collects every string the applet passes to outputMessage, so error reports can be counted
	 * and checked.
	 */
	private final List<String> messages = new ArrayList<String>();

	/** 一度だけ実行状況を答えるサーバー */
	private static int answerOnce(final String protocol, final BStageState bss) throws Exception {
		// Port 0 lets the system pick a free port; a backlog of 1 is enough for the single
		// connection this server accepts.
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread() {
			public void run() {
				try {
					Socket s = server.accept();
					DataOutputStream out = new DataOutputStream(new CompressedOutputStream(s.getOutputStream()));
					out.writeUTF(protocol);
					out.flush();
					// Only a server that sends the current protocol reads the one-byte request and
					// answers with the state; for any other version only the version string is
					// written.
					if (protocol.equals(DataManager.getProtocolVersion())) {
						DataInputStream in = new DataInputStream(new CompressedInputStream(s.getInputStream()));
						in.readByte();
						DataManager.outputData(out, bss);
						out.flush();
					}
					// Drains input until the client closes, so the socket is not closed while the
					// applet is still reading.
					while (s.getInputStream().read() != -1) {
					}
					s.close();
					server.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		return server.getLocalPort();
	}

	/**
	 * Binds and closes a loopback socket to get a port that nothing listens on any more, so a
	 * connection to it fails.
	 */
	private static int closedPort() throws Exception {
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		s.close();
		return s.getLocalPort();
	}

	private JTable start(final String servers) throws Exception {
		ServerInfoApplet applet = new ServerInfoApplet() {
			public void outputMessage(String message) {
				messages.add(message);
			}
		};
		applet.setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}
			public URL getDocumentBase() {
				return null;
			}
			public URL getCodeBase() {
				return null;
			}
			public String getParameter(String name) {
				// Only the "servers" parameter is given; every other name reads as null.
				return name.equals("servers") ? servers : null;
			}
			public AppletContext getAppletContext() {
				return null;
			}
			public void appletResize(int width, int height) {
			}
		});
		applet.init();
		return findTable(applet.getContentPane());
	}

	private static JTable findTable(Container c) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (child instanceof JTable) {
				return (JTable) child;
			}
			// Depth-first through nested containers, returning the first JTable found.
			JTable t = child instanceof Container ? findTable((Container) child) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	private static Object cell(final JTable table, final int row, final int column, String expected) throws Exception {
		final Object[] v = new Object[1];
		// Up to 100 reads 50 ms apart, about five seconds. The last value is returned even if it
		// never matched, so the caller's assertEquals shows what was there.
		for (int i = 0; i < 100; i++) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					v[0] = table.getValueAt(row, column);
				}
			});
			if (expected.equals(v[0])) {
				break;
			}
			Thread.sleep(50);
		}
		return v[0];
	}

	@Test
	public void showsTheStateOfEachValidEntry() throws Exception {
		BStageState bss = new BStageState();
		bss.setMaxClients(8);
		bss.addBodyState(new BodyState("alice", 0, ""));
		bss.addBodyState(new BodyState("bob", 0, ""));
		int port = answerOnce(DataManager.getProtocolVersion(), bss);
		int closed = closedPort();
		// Of the four entries, Bad has a port that is not a number and nocolon has no colon, so
		// the table is expected to hold two rows: Game, then Gone.
		JTable table = start("Game:127.0.0.1:" + port + ",Bad:localhost:port,nocolon,Gone:127.0.0.1:" + closed);

		assertEquals(2, table.getRowCount());
		assertEquals("Game", table.getValueAt(0, 0));
		assertEquals("127.0.0.1:" + port, table.getValueAt(0, 1));
		assertEquals(0, table.getSelectedRow());
		assertEquals(DataManager.getProtocolVersion(), cell(table, 0, 2, DataManager.getProtocolVersion()));
		// Two body states against a maximum of 8 show as players/maximum.
		assertEquals("2/8", cell(table, 0, 3, "2/8"));

		// つながらないサーバーは "-" のまま、辞書の文言で知らせる
		for (int i = 0; i < 100 && messages.isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals("-", table.getValueAt(1, 2));
		assertEquals(1, messages.size());
		// The text comes from the key ServerInfoPanel.unreachable, filled with the label,
		// host:port and the error text, as the third test shows.
		assertTrue(messages.get(0), messages.get(0).startsWith("Could not get the state of Gone (127.0.0.1:" + closed + "): "));
	}

	@Test
	public void anotherProtocolShowsItsVersionWithoutPlayers() throws Exception {
		// The null state is never written, because answerOnce stops after the version string when
		// it is not the current protocol.
		int port = answerOnce("Bakusen-0.1", null);
		JTable table = start("Old:localhost:" + port);
		assertEquals("Bakusen-0.1", cell(table, 0, 2, "Bakusen-0.1"));
		assertEquals("-", table.getValueAt(0, 3));
	}

	@Test
	public void translatesWithTheShippedDictionary() {
		LanguageTranslator lt = ServerInfoApplet.getLanguageTranslator();
		assertEquals("Could not get the state of A (h:1): refused",
				lt.translate("ServerInfoPanel.unreachable", new String[] {"A", "h:1", "refused"}));
		// An unknown key with arguments gives the key, a colon and the arguments joined by commas;
		// without arguments it gives just the key.
		assertEquals("No.such.key:a,b", lt.translate("No.such.key", new String[] {"a", "b"}));
		assertEquals("No.such.key", lt.translate("No.such.key"));
	}
}
