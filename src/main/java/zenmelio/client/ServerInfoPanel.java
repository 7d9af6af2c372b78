/*
 * Shows a ServerInfoList as a table and queries each listed server for its state.
 * getAllServerState starts one daemon thread per entry. Each thread asks its server, then hands
 * the answer back to the Swing event thread, which stores or clears the state in the list and
 * repaints the table. setServerInfoList replaces both the field and the table model, so the two
 * stay the same object.
 */
package zenmelio.client;

import zenmelio.common.BStageState;
import zenmelio.common.DataManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * ServerInfoListを表で表示し、各サーバーの実行状況を問い合わせるパネルです。
 */
public class ServerInfoPanel extends JPanel {
	private BUserInterface userInterface;
	private ServerInfoList serverInfoList = new ServerInfoList();
	private JTable table = new JTable(serverInfoList);
	
	/**
	 * @param userInterface メッセージの出力と翻訳に使う
	 * @param owner このパネルを保持するコンポーネント
	 * @param applet アプレットに置くときはtrue
	 */
	public ServerInfoPanel(BUserInterface userInterface, Component owner, boolean applet) {
		this.userInterface = userInterface;
		setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
	}
	
	public void setServerInfoList(ServerInfoList sil) {
		serverInfoList = sil;
		table.setModel(sil);
	}
	
	/**
	 * 全てのサーバーに実行状況を問い合わせます。<br>
	 * 問い合わせは別のスレッドで行い、答えが来るたびに表を更新します。
	 */
	public void getAllServerState() {
		// Captures the current list, so answers from this round update it even if
		// setServerInfoList swaps in another list before the threads finish.
		final ServerInfoList sil = serverInfoList;
		ServerInfoEntry[] sies = sil.toArray();
		for (int i = 0; i < sies.length; i++) {
			final ServerInfoEntry sie = sies[i];
			Thread t = new Thread("ServerState " + sie.getHostName() + ":" + sie.getPort()) {
				public void run() {
					BStageState bss = null;
					String error = null;
					try {
						bss = DataManager.getBStageState(sie.getHostName(), sie.getPort(), DataManager.DEFAULT_TIMEOUT);
					} catch (IOException e) {
						// Only IOException is caught here. Its text becomes the third argument of
						// the unreachable message.
						error = e.toString();
					}
					final BStageState result = bss;
					final String message = error;
					// List and table updates run on the event thread through invokeLater, not on
					// this worker thread.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (result != null) {
								sil.setBStageState(sie, result);
							} else {
								sil.removeBStageState(sie);
								userInterface.outputMessage(userInterface.translate("ServerInfoPanel.unreachable",
										new String[] {sie.getLabel(), sie.getHostName() + ":" + sie.getPort(), message}));
							}
							table.repaint();
						}
					});
				}
			};
			// Daemon threads do not keep the JVM alive while a query is still waiting on its
			// timeout.
			t.setDaemon(true);
			t.start();
		}
	}
	
	/**
	 * i番目の行を選択します。範囲外であれば何もしません。
	 * @param i 行
	 */
	public void select(int i) {
		if (i >= 0 && i < table.getRowCount()) {
			table.setRowSelectionInterval(i, i);
		}
	}
}
