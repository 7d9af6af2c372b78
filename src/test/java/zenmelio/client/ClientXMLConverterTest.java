/*
 * Round-trips client settings and server bookmarks through ClientXMLConverter's DOM documents and
 * checks how malformed input is handled. Each conversion builds a Document with createDocument and
 * reads it back from the root element with the matching create method. The second test gives a
 * settings document to the list reader, which must throw InvalidStructureException. It then
 * appends a list entry that has only a label, which the reader skips.
 */
package zenmelio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import zenmelio.common.InvalidStructureException;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ClientXMLConverterTest {
	/**
	 * Builds one bookmark from its three parts so each test can set up its list in one line.
	 */
	private static ServerInfoEntry entry(String label, String host, int port) {
		ServerInfoEntry sie = new ServerInfoEntry();
		sie.setLabel(label);
		sie.setHostName(host);
		sie.setPort(port);
		return sie;
	}

	@Test
	public void settingsAndBookmarksComeBackFromTheirDocuments() throws Exception {
		ConfigurationInfo ci = new ConfigurationInfo();
		ci.setDefaultLoginName("alice");
		ci.setSound(false);
		ConfigurationInfo ci2 = ClientXMLConverter.createConfigurationInfo(ClientXMLConverter.createDocument(ci).getDocumentElement());
		assertEquals("alice", ci2.getDefaultLoginName());
		assertFalse(ci2.isSound());
		// Bgm was never set, so true is the value a fresh ConfigurationInfo carries through the
		// round trip.
		assertEquals(true, ci2.isBgm());

		// setは設定をすべて写す
		ci.setBgm(false);
		ci.setDynamicResourcePath("http://files.example/");
		ci2.set(ci);
		assertEquals("alice", ci2.getDefaultLoginName());
		assertFalse(ci2.isSound());
		assertFalse(ci2.isBgm());
		assertEquals("http://files.example/", ci2.getDynamicResourcePath());

		ServerInfoList sil = new ServerInfoList();
		sil.add(entry("Home", "game.example", 9300));
		// An empty label comes back as the host name, as the assertion on index 1 checks.
		sil.add(entry("", "other.example", 9200));
		ServerInfoList sil2 = ClientXMLConverter.createServerInfoList(ClientXMLConverter.createDocument(sil).getDocumentElement());
		assertEquals(2, sil2.size());
		assertEquals("Home", sil2.get(0).getLabel());
		assertEquals("game.example", sil2.get(0).getHostName());
		assertEquals(9300, sil2.get(0).getPort());
		assertEquals("other.example", sil2.get(1).getLabel());
		assertEquals(9200, sil2.get(1).getPort());
	}

	@Test
	public void wrongStructuresAreRejectedOrSkipped() throws Exception {
		Document d = ClientXMLConverter.createDocument(new ConfigurationInfo());
		try {
			ClientXMLConverter.createServerInfoList(d.getDocumentElement());
			fail("ConfigurationInfo read as ServerInfoList");
		} catch (InvalidStructureException e) {
		}

		ServerInfoList sil = new ServerInfoList();
		sil.add(entry("A", "a.example", 1));
		Document list = ClientXMLConverter.createDocument(sil);
		// This element has only a Label attribute and no host or port, so the read list keeps just
		// the one real entry.
		Element empty = list.createElement("ServerInfoEntry");
		empty.setAttribute("Label", "empty");
		list.getDocumentElement().appendChild(empty);
		ServerInfoList read = ClientXMLConverter.createServerInfoList(list.getDocumentElement());
		assertEquals(1, read.size());
		assertEquals("A", read.get(0).getLabel());
	}
}
