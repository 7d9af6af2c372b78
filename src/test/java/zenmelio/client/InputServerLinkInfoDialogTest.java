/*
 * Drives InputServerLinkInfoDialog from a test: showInputDialog blocks on its own thread while the
 * Swing event thread fills the two text fields and then presses a button or closes the window. The
 * test checks the returned option and the host and port the dialog reports. One dialog is reused
 * for four answers in a row.
 */
package zenmelio.client;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class InputServerLinkInfoDialogTest {
	/**
	 * Written by the thread that calls showInputDialog and read after join; it keeps the previous
	 * answer if the dialog does not return within the wait.
	 */
	private int result = -1;

	/** showInputDialogを別のスレッドで呼び、表示されたらフィールドに入力してボタンを押す */
	private int answer(final InputServerLinkInfoDialog dialog, final String host, final String port, final String button) throws Exception {
		Thread t = new Thread() {
			public void run() {
				result = dialog.showInputDialog();
			}
		};
		t.start();
		// Polls until the dialog is on screen, because the fields are filled only after
		// showInputDialog has shown it.
		while (!dialog.isShowing()) {
			Thread.sleep(20);
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				List<Component> cs = new ArrayList<Component>();
				Container c = dialog.getContentPane();
				for (int i = 0; i < c.getComponentCount(); i++) {
					cs.add(c.getComponent(i));
				}
				List<JTextField> fields = new ArrayList<JTextField>();
				for (Component comp : cs) {
					if (comp instanceof JTextField) {
						fields.add((JTextField) comp);
					}
				}
				// Text fields are taken in content-pane order: the first gets the host, the second
				// the port.
				fields.get(0).setText(host);
				fields.get(1).setText(port);
				for (Component comp : cs) {
					if (comp instanceof AbstractButton && ((AbstractButton) comp).getText().equals(button)) {
						((AbstractButton) comp).doClick();
					}
				}
				// With a null button, equals(null) is false for every button, so nothing is
				// clicked and a window-closing event is sent instead.
				if (button == null) {
					dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
				}
			}
		});
		t.join(5000);
		return result;
	}

	@Test
	public void okGivesTheTypedServerAndCancelSaysSo() throws Exception {
		InputServerLinkInfoDialog dialog = new InputServerLinkInfoDialog();
		assertEquals(InputServerLinkInfoDialog.APPROVE_OPTION, answer(dialog, "game.example", "9300", "OK"));
		assertEquals("game.example", dialog.getServerLinkInfo().getHostName());
		assertEquals(9300, dialog.getServerLinkInfo().getPort());

		assertEquals(InputServerLinkInfoDialog.CANCEL_OPTION, answer(dialog, "x", "1", "Cancel"));

		// A port that is not a number still gives APPROVE_OPTION, and the port read back is 9200,
		// not the 9300 typed earlier.
		assertEquals(InputServerLinkInfoDialog.APPROVE_OPTION, answer(dialog, "game.example", "port", "OK"));
		assertEquals(9200, dialog.getServerLinkInfo().getPort());

		// OKのあとでもウィンドウを閉じればCancel
		assertEquals(InputServerLinkInfoDialog.CANCEL_OPTION, answer(dialog, "y", "2", null));
		dialog.dispose();
	}
}
