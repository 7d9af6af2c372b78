/*
 * Declares how client code outputs messages and looks up translated phrases by key.
 */
package zenmelio.client;

/**
 * メッセージの出力と文言の翻訳を行うインタフェース。
 */
public interface BUserInterface {
	public void outputMessage(String message);
	
	public String translate(String key, String[] opt);
	
	public String translate(String key);
}
