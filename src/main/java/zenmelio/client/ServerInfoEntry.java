/*
 * Server host and port with a display label; an empty label displays as the host name.
 */
package zenmelio.client;

/**
 * サーバーの情報を扱うクラスです。<br>
 * ServerInfoからの継承です。
 */
public class ServerInfoEntry extends ServerInfo {
	private String label;
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		// A label never set is null and throws NullPointerException here.
		if (label.length() == 0) {
			return getHostName();
		}
		return label;
	}
	
	public String toString() {
		return getLabel();
	}
}
