/*
 * Holds client settings: server host and port, default login name, sound and BGM switches, and a
 * dynamic resource path, each with a built-in default. The server link lives in a private
 * ServerInfo: getServerLinkInfo returns a new instance filled by set, and setServerLinkInfo fills
 * the held one, so the held instance is never handed out or replaced.
 */
package zenmelio.client;

import zenmelio.common.DataManager;

/**
 * Bakusenクライアントの設定を扱うクラスです。
 */
public class ConfigurationInfo {
	private ServerInfo serverLinkInfo;
	private String defaultLoginName = "Zenmelio";
	private boolean sound = true;
	private boolean bgm = true;
	private String dynamicResourcePath = "http://resources.example/files/zenmelio/dynamicresource/";
	
	/**
	 * 初期化します。
	 */
	public ConfigurationInfo() {
		// The default server uses the shared DataManager.DEFAULT_PORT.
		serverLinkInfo = new ServerInfo();
		serverLinkInfo.setHostName("server.example");
		serverLinkInfo.setPort(DataManager.DEFAULT_PORT);
	}
	
	/**
	 * @return サーバーのホストネームとポートのセット
	 */
	public ServerInfo getServerLinkInfo() {
		ServerInfo sli = new ServerInfo();
		sli.set(serverLinkInfo);
		return sli;
	}
	
	/**
	 * サーバーのホストネームとポートのセット
	 * @param sli
	 */
	public void setServerLinkInfo(ServerInfo sli) {
		serverLinkInfo.set(sli);
	}
	
	/**
	 * Copies every setting from ci, with the server link passing through a fresh copy; a null ci
	 * throws NullPointerException.
	 */
	public void set(ConfigurationInfo ci) {
		setServerLinkInfo(ci.getServerLinkInfo());
		setDefaultLoginName(ci.getDefaultLoginName());
		setSound(ci.isSound());
		setBgm(ci.isBgm());
		setDynamicResourcePath(ci.getDynamicResourcePath());
	}
	
	public String getDefaultLoginName() {
		return defaultLoginName;
	}
	
	public void setDefaultLoginName(String defaultLoginName) {
		// Rejecting null lets getDefaultLoginName and the XML writer rely on a value; empty
		// strings are still accepted.
		if (defaultLoginName == null) {
			throw new NullPointerException();
		}
		this.defaultLoginName = defaultLoginName;
	}
	
	public boolean isSound() {
		return sound;
	}
	
	public void setSound(boolean sound) {
		this.sound = sound;
	}

	public boolean isBgm() {
		return bgm;
	}

	public void setBgm(boolean bgm) {
		this.bgm = bgm;
	}

	public String getDynamicResourcePath() {
		return dynamicResourcePath;
	}

	public void setDynamicResourcePath(String dynamicResourcePath) {
		this.dynamicResourcePath = dynamicResourcePath;
	}
}
