/*
 * Holds a host name and port, defaulting to an empty host and DataManager.DEFAULT_PORT. set copies
 * both values from another instance through the setters.
 */
package zenmelio.client;

import zenmelio.common.DataManager;

/**
 * サーバーのホストネームとポートのセットです。
 */
public class ServerInfo {
	private String hostName = "";
	private int port = DataManager.DEFAULT_PORT;
	
	public String getHostName() {
		return hostName;
	}
	
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	
	public int getPort() {
		return port;
	}
	
	public void setPort(int port) {
		this.port = port;
	}
	
	/**
	 * ホストネームとポートを写します。
	 * @param si 写し元
	 */
	public void set(ServerInfo si) {
		setHostName(si.getHostName());
		setPort(si.getPort());
	}
}
