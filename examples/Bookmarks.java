/*
 * ブックマークにサーバーをひとつ加える例。
 *
 *   java -cp target/classes examples/Bookmarks.java FILE
 *
 * FILE(ServerInfoListのXML)を読み、ダイアログで入力したラベル、ホスト、ポートを
 * OKで加えて、リストをXMLで出力します。Cancelならそのまま出力します。
 */
import zenmelio.client.ClientXMLConverter;
import zenmelio.client.InputServerLinkInfoDialog;
import zenmelio.client.ServerInfoEntry;
import zenmelio.client.ServerInfoList;
import zenmelio.common.XMLConverter;

import java.io.File;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Reads a server list from the XML file named by the first argument and lets the user add one
 * entry through a dialog. It then prints the resulting list as indented XML to standard output.
 */
public class Bookmarks {
	public static void main(String[] args) throws Exception {
		// With no argument, args[0] throws before any dialog opens. The path is turned into a file
		// URL because readXML takes a URL.
		ServerInfoList sil = ClientXMLConverter.createServerInfoList(XMLConverter.readXML(new File(args[0]).toURI().toURL()));
		
		InputServerLinkInfoDialog dialog = new InputServerLinkInfoDialog(true);
		// Any result other than approval, such as Cancel, leaves the list unchanged, and it is
		// printed as read.
		if (dialog.showInputDialog() == InputServerLinkInfoDialog.APPROVE_OPTION) {
			ServerInfoEntry sie = new ServerInfoEntry();
			sie.setLabel(dialog.getLabel());
			sie.set(dialog.getServerLinkInfo());
			sil.add(sie);
		}
		dialog.dispose();
		
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.transform(new DOMSource(ClientXMLConverter.createDocument(sil)), new StreamResult(System.out));
		System.out.println();
		// Exits explicitly so that AWT threads started by the dialog cannot keep the JVM running
		// after the output.
		System.exit(0);
	}
}
