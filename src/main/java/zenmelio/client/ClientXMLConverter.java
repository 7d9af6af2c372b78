/*
 * Converts between DOM elements and client objects: phrase dictionaries, client configuration and
 * server lists. Each reading method first checks the element's tag name and throws
 * InvalidStructureException on a mismatch. Each writing method builds a new document with the
 * inherited createNewDocument and fills in attributes. Server lists nest three levels: a
 * ServerInfoList element holds ServerInfoEntry elements, and each of those holds one ServerInfo
 * element. When writing, each child document's root is imported into its parent document.
 */
package zenmelio.client;

import zenmelio.common.InvalidStructureException;
import zenmelio.common.XMLConverter;
import zenmelio.common.util.LanguageTranslator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Bakusenで使うXMLファイルとオブジェクトのコンバートを担うユーティリティクラス。
 */
public class ClientXMLConverter extends XMLConverter {
	
	/**
	 * 元となるElementからLanguageTranslatorを生成します。
	 * @param element 元データとなるElement。PhraseDicタグを前提とする。
	 * @return 生成したインスタンス
	 * @throws InvalidStructureException
	 */
	public static LanguageTranslator createLanguageTranslator(Element element) throws InvalidStructureException {
		LanguageTranslator lt = new LanguageTranslator();
		// The tag check runs before any phrase is read, so a wrong element yields no partial
		// dictionary.
		if (!element.getTagName().equals("PhraseDic")) {
			throw new InvalidStructureException("this is not PhraseDic");
		}
		// getElementsByTagName searches all descendants, not only direct children; a missing key
		// or value attribute reads as an empty string under DOM rules.
		NodeList nl = element.getElementsByTagName("Phrase");
		for (int i = 0; i < nl.getLength(); i++) {
			String key = ((Element) nl.item(i)).getAttribute("key");
			String value = ((Element) nl.item(i)).getAttribute("value");
			lt.setValue(key, value);
		}
		return lt;
	}
	/**
	 * 元となるElementからConfigurationInfoを生成します。
	 * @param element 元データとなるElement。ConfigurationInfoタグを前提とする。
	 * @return 生成したインスタンス
	 * @throws InvalidStructureException
	 */
	public static ConfigurationInfo createConfigurationInfo(Element element) throws InvalidStructureException {
		ConfigurationInfo ci = new ConfigurationInfo();
		if (!element.getTagName().equals("ConfigurationInfo")) {
			throw new InvalidStructureException("this is not ConfigurationInfo");
		}

		// 知らないtagや属性は無視してもいい…のか？
		ci.setDefaultLoginName(element.getAttribute("DefaultLoginName"));
		// Sound and BGM change only on exactly "true" or "false"; any other text, including an
		// absent attribute, keeps ConfigurationInfo's default of true.
		String tmp = element.getAttribute("Sound");
		if (tmp.equals("true")) {
			ci.setSound(true);
		}
		else if (tmp.equals("false")) {
			ci.setSound(false);
		}
		tmp = element.getAttribute("BGM");
		if (tmp.equals("true")) {
			ci.setBgm(true);
		}
		else if (tmp.equals("false")) {
			ci.setBgm(false);
		}
		return ci;
	}
	/**
	 * @param ci 元データとなるConfigurationInfo
	 * @return 生成したDocument
	 */
	public static Document createDocument(ConfigurationInfo ci) {
		// Only login name, Sound and BGM are written, so the server link and dynamic resource path
		// do not survive a round trip through createConfigurationInfo.
		Document document = createNewDocument("ConfigurationInfo");
		Element root = document.getDocumentElement();
		// The login name is never null here because setDefaultLoginName rejects null and the
		// default is non-null.
		root.setAttribute("DefaultLoginName", ci.getDefaultLoginName());
		if (ci.isSound()) {
			root.setAttribute("Sound", "true");
		}
		else {
			root.setAttribute("Sound", "false");
		}
		if (ci.isBgm()) {
			root.setAttribute("BGM", "true");
		}
		else {
			root.setAttribute("BGM", "false");
		}
		return document;
	}
	/**
	 * 元となるElementからServerInfoListを生成します。
	 * @param element 元データとなるElement。ServerInfoListタグを前提とする。
	 * @return 生成したインスタンス
	 * @throws InvalidStructureException
	 */
	public static ServerInfoList createServerInfoList(Element element) throws InvalidStructureException {
		ServerInfoList bl = new ServerInfoList();
		if (!element.getTagName().equals("ServerInfoList")) {
			throw new InvalidStructureException("this is not ServerInfoList");
		}
		// This also matches entries nested at any depth below the list element.
		NodeList nl = element.getElementsByTagName("ServerInfoEntry");
		for (int i = 0; i < nl.getLength(); i++) {
			// An entry that fails conversion is dropped silently, so the result can hold fewer
			// entries than the element, or none.
			try {
				ServerInfoEntry be = createServerInfoEntry((Element) nl.item(i));
				bl.add(be);
			} catch (InvalidStructureException e) {
				
			}
		}
		return bl;
	}
	/**
	 * 元となるElementからServerInfoEntryを生成します。
	 * @param element 元データとなるElement。ServerInfoEntryタグを前提とする。
	 * @return 生成したインスタンス
	 * @throws InvalidStructureException
	 */
	public static ServerInfoEntry createServerInfoEntry(Element element) throws InvalidStructureException {
		ServerInfoEntry be = new ServerInfoEntry();
		if (!element.getTagName().equals("ServerInfoEntry")) {
			throw new InvalidStructureException("this is not ServerInfoEntry");
		}
		
		// Only the first ServerInfo descendant is used; with none, item(0) is null, and
		// createServerInfo turns the resulting NullPointerException into
		// InvalidStructureException.
		NodeList nl = element.getElementsByTagName("ServerInfo");
		ServerInfo sli = createServerInfo((Element) nl.item(0));
		be.set(sli);
		// An absent Label attribute stores "", which makes getLabel fall back to the host name.
		be.setLabel(element.getAttribute("Label"));
		return be;
	}
	/**
	 * @param bl 元データとなるServerInfoList
	 * @return 生成したDocument
	 */
	public static Document createDocument(ServerInfoList bl) {
		Document document = createNewDocument("ServerInfoList");
		Element root = document.getDocumentElement();
		
		for (int i = 0; i < bl.size(); i++) {
			ServerInfoEntry be = bl.get(i);
			Document bed = createDocument(be);
			// A deep import copies the entry subtree into this document; a node created by another
			// document cannot be appended here directly.
			Element element = (Element) document.importNode(bed.getDocumentElement(), true);
			root.appendChild(element);
		}
		
		return document;
	}
	/**
	 * @param be 元データとなるServerInfoEntry
	 * @return 生成したDocument
	 */
	public static Document createDocument(ServerInfoEntry be) {
		Document document = createNewDocument("ServerInfoEntry");
		Element root = document.getDocumentElement();
		root.setAttribute("Label", be.getLabel());
		
		// The cast selects the ServerInfo overload, which writes host and port as a nested
		// element; without it this call would resolve to this same method and recurse without end.
		Document slid = createDocument(((ServerInfo) be));
		Element element = (Element) document.importNode(slid.getDocumentElement(), true);
		root.appendChild(element);
		
		return document;
	}
	/**
	 * @param element 元データとなるElement。ServerInfoタグを前提とする。
	 * @return 生成したインスタンス
	 * @throws InvalidStructureException
	 */
	public static ServerInfo createServerInfo(Element element) throws InvalidStructureException {
		// The try turns a NullPointerException, such as one from a null element, into
		// InvalidStructureException.
		try {
			ServerInfo sli = new ServerInfo();
			if(!element.getTagName().equals("ServerInfo")) {
				throw new InvalidStructureException("this is not ServerInfo.");
			}
			// サーバ
			String arg = element.getAttribute("HostName");
			sli.setHostName(arg);
			// ポート
			arg = element.getAttribute("Port");
			// A missing or non-numeric Port leaves the port as the new ServerInfo had it instead
			// of failing the whole element.
			try {
				sli.setPort(Integer.parseInt(arg));
			} catch (NumberFormatException e) {}
			return sli;
		} catch (NullPointerException e) {
			throw new InvalidStructureException();
		}
	}
	/**
	 * @param sli 元データとなるServerInfo
	 * @return 生成したDocument
	 */
	public static Document createDocument(ServerInfo sli) {
		// ドキュメントを生成
		Document document = createNewDocument("ServerInfo");
		Element root = document.getDocumentElement();

		// 値の取得とエレメントの設定
		{
			{
				root.setAttribute("HostName", sli.getHostName());
			}
			{
				// The port is written as decimal text, e.g. 8080 becomes "8080", which
				// createServerInfo parses back.
				root.setAttribute("Port", String.valueOf(sli.getPort()));
			}
		}
		return document;
	}
}
