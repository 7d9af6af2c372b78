/*
 * Holds an ordered list of server entries and a map from each server to its last known stage
 * state, and exposes both as a read-only four-column Swing table model. Rows come from the list,
 * while the protocol and player columns look up the map by entry, so map keys must match entries
 * under ServerInfo's equals and hashCode.
 */
package zenmelio.client;

import zenmelio.common.BStageState;
import zenmelio.common.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * 複数のServerInfoEntryを束ねるリストです。<br>
 * また、サーバーの実行状況をMAPで保持しています。
 */
public class ServerInfoList implements TableModel {
	private ArrayList list = new ArrayList();
	private HashSet tableModelListeners = new HashSet();
	/**
	 * Keyed by ServerInfo; removing a list entry leaves its state here until removeBStageState is
	 * called.
	 */
	private HashMap stateMap = new HashMap();
	
	/**
	 * @see java.util.ArrayList#add(java.lang.Object)
	 * @param sie
	 */
	public void add(ServerInfoEntry sie) {
		list.add(sie);
	}
	
	/**
	 * @see java.util.ArrayList#add(int, java.lang.Object)
	 * @param index
	 * @param sie
	 */
	public void add(int index, ServerInfoEntry sie) {
		list.add(index, sie);
	}
	
	/**
	 * @see java.util.ArrayList#remove(java.lang.Object)
	 * @param sie 
	 */
	public void remove(ServerInfoEntry sie) {
		// Removes the first entry equal to sie, if any.
		list.remove(sie);
	}
	
	/**
	 * @param i 位置
	 * @return i番目の要素です。iが範囲外であればnullです。
	 */
	public ServerInfoEntry get(int i) {
		// An index out of range returns null instead of throwing; getValueAt and
		// getBStageState(int) rely on this.
		if ((i >= 0) && (list.size() > i)) {
			return (ServerInfoEntry)(list.get(i));
		} else {
			return null;
		}
	}
	
	/**
	 * @return 保持しているデータの新しい配列です。
	 */
	public ServerInfoEntry[] toArray() {
		ServerInfoEntry[] sies = new ServerInfoEntry[list.size()];
		// The raw list yields an Object[], so its elements are copied into a typed array of the
		// same length.
		System.arraycopy(list.toArray(), 0, sies, 0, sies.length);
		return sies;
	}
	
	/**
	 * @see java.util.ArrayList#size()
	 * @return 保持している要素の個数です。
	 */
	public int size() {
		return list.size();
	}
	
	/**
	 * ServerInfoに関連づいた実行状況を設定します。
	 * @param target ServerInfo
	 * @param bss 実行状況
	 */
	public void setBStageState(ServerInfo target, BStageState bss) {
		stateMap.put(target, bss);
	}
	
	/**
	 * ServerInfoに関連づいた実行状況を取得します。
	 * @param i 対象のServerInfoのindex
	 * @return 関連づいた実行状況
	 */
	public BStageState getBStageState(int i) {
		ServerInfo si = get(i);
		if (si != null) {
			return getBStageState(si);
		} else {
			return null;
		}
	}
	
	/**
	 * ServerInfoに関連づいた実行状況を取得します。
	 * @param target 対象のServerInfo
	 * @return 関連づいた実行状況
	 */
	public BStageState getBStageState(ServerInfo target) {
		return (BStageState)stateMap.get(target);
	}
	
	/**
	 * ServerInfoに関連づいた実行状況を削除します。
	 * @param target 対象のServerInfo
	 */
	public void removeBStageState(ServerInfo target) {
		stateMap.remove(target);
	}
	
	// TableModelのラッパー
	
	/**
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	public void addTableModelListener(TableModelListener l) {
		tableModelListeners.add(l);
	}
	public Class getColumnClass(int columnIndex) {
		// All four columns hold String; any other index yields null.
		switch(columnIndex){
		case 0:
			return String.class;
		case 1:
			return String.class;
		case 2:
			return String.class;
		case 3:
			return String.class;
		}
		return null;
	}
	public int getColumnCount() {
		return 4;
	}
	public String getColumnName(int columnIndex) {
		switch(columnIndex){
		case 0:
			return "Label";
		case 1: 
			return "Server address";
		case 2: 
			return "Protocol";
		case 3:
			return "Players";
		}
		return null;
	}
	public int getRowCount() {
		return list.size();
	}
	public Object getValueAt(int rowIndex, int columnIndex) {
		ServerInfoEntry sie = get(rowIndex);
		if (sie == null) {
			return null;
		}
		switch(columnIndex){
		case 0:
			return sie.getLabel();
		case 1:
			// For example, host.example with port 8080 shows "host.example:8080".
			return sie.getHostName() + ":" + sie.getPort();
		case 2:
			{
				BStageState bss = getBStageState(sie);
				if (bss == null) {
					return "-";
				} else {
					return bss.getProtocol();
				}
			}
		case 3:
			{
				BStageState bss = getBStageState(sie);
				// The player count appears only when the server's protocol equals this client's,
				// e.g. 3 body states with a maximum of 8 shows "3/8"; otherwise "-", while column
				// 2 still shows the protocol.
				if (bss != null && DataManager.getProtocolVersion().equals(bss.getProtocol())) {
					return bss.getBodyStates().length + "/" + bss.getMaxClients();
				} else {
					return "-";
				}
			}
		}
		return null;
	}
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Every cell is read-only.
		return false;
	}
	public void removeTableModelListener(TableModelListener l) {
		tableModelListeners.remove(l);
	}
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	}
}
