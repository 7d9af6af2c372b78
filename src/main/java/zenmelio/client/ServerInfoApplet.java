/*
 * Applet that shows the servers listed in its servers parameter in a ServerInfoPanel, and acts as
 * that panel's message and translation interface. Phrases are loaded once at construction from a
 * locale-specific or fallback dictionary on the class path.
 */
package zenmelio.client;

import zenmelio.common.DataManager;
import zenmelio.common.InvalidStructureException;
import zenmelio.common.XMLConverter;
import zenmelio.common.util.LanguageTranslator;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import javax.swing.JApplet;

import org.w3c.dom.Element;
import org.xml.sax.SAXParseException;

/**
 * サーバの情報を一覧表示するアプレット。
 */
public class ServerInfoApplet extends JApplet implements BUserInterface {
	
	private ServerInfoPanel serverInfoPanel;
	private LanguageTranslator languageTranslator;
	
	/**
	 * 初期化します。
	 */
	public ServerInfoApplet() {
		// The dictionary is loaded before the panel is built, so translate already has data once
		// the panel holds this object.
		languageTranslator = getLanguageTranslator();
		
		serverInfoPanel = new ServerInfoPanel(this, this, true);
		
		getContentPane().add(serverInfoPanel);
	}
	
	public void init() {
		super.init();
		
		ServerInfoList sil = new ServerInfoList();
		// The format is comma-separated label:host[:port], e.g. "Lobby:host.example:8080" gives
		// port 8080, and "Lobby:host.example" uses DataManager.DEFAULT_PORT.
		String tmp = getParameter("servers");
		if (tmp == null) {
			// Without the parameter an empty list is shown, and no state query or selection takes
			// place.
			serverInfoPanel.setServerInfoList(sil);
			return;
		}
		String[] svs = tmp.split("[,]");
		
		for (int i = 0; i < svs.length; i++) {
			// A limit of 3 keeps any further colons in the port part, where parsing fails and the
			// item is skipped; items with fewer than two parts are skipped too.
			String[] t = svs[i].split(":", 3);
			if (t.length < 2) {
				continue;
			}
			ServerInfoEntry sie = new ServerInfoEntry();
			sie.setLabel(t[0]);
			sie.setHostName(t[1]);
			int port = DataManager.DEFAULT_PORT;
			if (t.length >= 3) {
				try {
					port = Integer.parseInt(t[2]);
				} catch (NumberFormatException e) {
					continue;
				}
			}
			sie.setPort(port);
			
			sil.add(sie);
		}
		serverInfoPanel.setServerInfoList(sil);
		serverInfoPanel.getAllServerState();
		serverInfoPanel.select(0);
	}
	/**
	 * 第一引数の文字列を出力します。
	 * @param message
	 */
	public void outputMessage(String message) {
		System.out.println(message);
	}
	public String translate(String key, String[] opt) {
		return languageTranslator.translate(key, opt);
	}
	public String translate(String key) {
		return languageTranslator.translate(key);
	}
	public static LanguageTranslator getLanguageTranslator() {
		// 国際化対応
		URL in = LanguageTranslator.class.getClassLoader().getResource("PhraseDic_" + Locale.getDefault().getLanguage() + ".xml");
		if (in == null) {
			in = LanguageTranslator.class.getClassLoader().getResource("PhraseDic.xml");
		}
	
		LanguageTranslator lt = null;
		// ファイルの取得
		if (in == null) {
			return new LanguageTranslator();
		} else {
			try {
				Element element = XMLConverter.readXML(in);
				lt = ClientXMLConverter.createLanguageTranslator(element);
			} catch (InvalidStructureException e) {
				e.printStackTrace();
				return new LanguageTranslator();
			} catch (SAXParseException e) {
				e.printStackTrace();
				return new LanguageTranslator();
			} catch (IOException e) {
				e.printStackTrace();
				return new LanguageTranslator();
			}
			return lt;
		}
	}
}
