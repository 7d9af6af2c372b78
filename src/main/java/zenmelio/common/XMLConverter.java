/*
 * Builds and parses DOM documents, using a fresh DocumentBuilder from the default factory on each
 * call. createNewDocument returns a document holding only an empty root element. readXML parses
 * the resource at a URL and returns its root element, sorting failures into SAXParseException or
 * IOException.
 */
package zenmelio.common;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * XMLファイルとオブジェクトのコンバートの基本となるクラス。
 */
public class XMLConverter{

	/**
	 * @param rootTagName ルート要素のタグ名
	 * @return ルート要素だけを持つ新しいDocument
	 */
	public static Document createNewDocument(String rootTagName){
		Document document=newDocumentBuilder().newDocument();
		document.appendChild(document.createElement(rootTagName));
		return document;
	}

	/**
	 * XMLファイルを読み込みます。
	 * @param url XMLファイルの位置
	 * @return ルート要素
	 * @throws SAXParseException XMLとして正しくない
	 * @throws IOException 読み込めない
	 */
	public static Element readXML(URL url)throws SAXParseException,IOException{
		InputStream in=url.openStream();
		try{
			// The URL string is passed as the system id, so relative references inside the file
			// resolve against it.
			return newDocumentBuilder().parse(in,url.toString()).getDocumentElement();
		}catch(SAXParseException e){
			throw e;
		}catch(SAXException e){
			throw new IOException(e.getMessage());
		}finally{
			in.close();
		}
	}

	private static DocumentBuilder newDocumentBuilder(){
		try{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder();
		}catch(ParserConfigurationException e){
			// A parser configuration failure becomes an unchecked exception, so callers need no
			// throws clause for it.
			throw new RuntimeException(e);
		}
	}
}
