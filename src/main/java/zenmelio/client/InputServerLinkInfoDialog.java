/*
 * Swing dialog asking for host and port, plus a label in bookmark mode. showInputDialog forces
 * modality, blocks until OK or Cancel hides the dialog, restores the earlier modality and returns
 * the button pressed. Callers then read the fields through the getters; getPort falls back to the
 * default port on unparsable text.
 */
package zenmelio.client;

import zenmelio.common.DataManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * ユーザにホストネームとポートを入力を促すダイアログです。
 */
public class InputServerLinkInfoDialog extends JDialog implements ActionListener {
	
	/**
	 * Result codes returned by showInputDialog and getFlag.
	 */
	public static final int CANCEL_OPTION = 0;
	public static final int APPROVE_OPTION = 1;
	public static final int ERROR_OPTION = 2;
	
	private JTextField labelf = new JTextField();
	private JTextField hostf = new JTextField();
	private JTextField portf = new JTextField();
	
	private JButton bok = new JButton("OK");
	private JButton bcancel = new JButton("Cancel");
	
	/**
	 * Read by initialize to decide whether the label row is laid out and added, so it must be set
	 * before initialize runs, as the second constructor does.
	 */
	private boolean bookmark = false;
	
	/**
	 * Result of the latest run; showInputDialog resets it to CANCEL_OPTION first, so closing
	 * through the window frame reports cancel.
	 */
	private int flag = 0;
	
	public InputServerLinkInfoDialog() {
		setTitle("Input HostName and Port");
		setSize(200, 150);
		
		initialize();
	}
	public InputServerLinkInfoDialog(boolean bookmark) {
		setTitle("Input HostName and Port");
		setSize(200, 150);
		
		this.bookmark = bookmark;
		
		initialize();
	}
	public void initialize() {
		// ラベル
		JLabel labell = new JLabel("Label");
		JLabel hostl = new JLabel("Host");
		JLabel portl = new JLabel("Port");
		
		// レイアウトマネージャ
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 0;
		
		// プリファードのサイズを変更
		{
			Dimension d;
			d = labelf.getPreferredSize();
			// A preferred width of 0 keeps text length from sizing the column; HORIZONTAL fill
			// with weightx 1 then gives the fields the spare width.
			d.width = 0;
			labelf.setPreferredSize(d);
			d = hostf.getPreferredSize();
			d.width = 0;
			hostf.setPreferredSize(d);
			d = portf.getPreferredSize();
			d.width = 0;
			portf.setPreferredSize(d);
		}
		
		// Captions go in column 0 from row 0; in bookmark mode the label row comes first and
		// pushes host and port down by one.
		gbc.gridx = 0;
		gbc.gridy = 0;
		if (bookmark) {
			gbl.setConstraints(labell, gbc);
			gbc.gridy++;
		}
		gbl.setConstraints(hostl, gbc);
		gbc.gridy++;
		gbl.setConstraints(portl, gbc);
		gbc.gridy++;
		
		gbc.weightx = 1;
		gbc.gridx = 1;
		gbc.gridy = 0;
		if (bookmark) {
			gbl.setConstraints(labelf, gbc);
			gbc.gridy++;
		}
		gbl.setConstraints(hostf, gbc);
		gbc.gridy++;
		gbl.setConstraints(portf, gbc);
		gbc.gridy++;
		
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		
		gbc.gridx = 0;
		// gridy already points past the last field row and is bumped again, so without bookmark
		// the fields sit in rows 0 and 1, row 2 stays empty and the buttons go in row 3.
		gbc.gridy++;
		gbl.setConstraints(bok, gbc);
		gbc.gridx++;
		gbl.setConstraints(bcancel, gbc);
		
		// レイアウトを設定
		getContentPane().setLayout(gbl);
		
		// その他の各種設定
		if (bookmark) {
			getContentPane().add(labell);
			getContentPane().add(labelf);
		}
		getContentPane().add(hostl);
		getContentPane().add(hostf);
		getContentPane().add(portl);
		getContentPane().add(portf);
		
		getContentPane().add(bok);
		getContentPane().add(bcancel);
		
		bok.addActionListener(this);
		bcancel.addActionListener(this);
	}
	public void setLabel(String arg) {
		labelf.setText(arg);
	}
	public void setHostName(String arg) {
		hostf.setText(arg);
	}
	public void setPort(int arg) {
		portf.setText(String.valueOf(arg));
	}
	public String getLabel() {
		return labelf.getText();
	}
	public String getHostName() {
		return hostf.getText();
	}
	/**
	 * Any parse failure, including empty text, yields DataManager.DEFAULT_PORT instead of an
	 * exception.
	 */
	public int getPort() {
		try {
			return Integer.parseInt(portf.getText());
		} catch (Exception e) {
			return DataManager.DEFAULT_PORT;
		}
	}
	public int getFlag() {
		return flag;
	}
	/**
	 * Fills only host and port; the label field is set separately through setLabel.
	 */
	public void setServerLinkInfo(ServerInfo sli) {
		setHostName(sli.getHostName());
		setPort(sli.getPort());
	}
	public ServerInfo getServerLinkInfo() {
		ServerInfo sli = new ServerInfo();
		sli.setHostName(getHostName());
		sli.setPort(getPort());
		return sli;
	}
	public int showInputDialog() {
		boolean b = isModal();
		flag = CANCEL_OPTION;
		setModal(true);
		// While modal, show blocks until actionPerformed hides the dialog; only then is the
		// earlier modality restored and flag read.
		show();
		setModal(b);
		return flag;
	}
	/**
	 * Both buttons hide the dialog, which releases the blocked show call in showInputDialog.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == bok) {
			flag = APPROVE_OPTION;
			setVisible(false);
		} else if (e.getSource() == bcancel) {
			flag = CANCEL_OPTION;
			setVisible(false);
		}
	}
}
