/*
 * Stores key-to-phrase pairs in a TreeMap, so getKeys returns keys in ascending string order.
 * translate fills numbered placeholders, or builds a fallback string when no phrase is stored.
 */
package zenmelio.common.util;

import java.util.TreeMap;

public class LanguageTranslator{
	private TreeMap phrases;

	public LanguageTranslator(){
		phrases=new TreeMap();
	}

	public String[] getKeys(){
		Object[] objs=phrases.keySet().toArray();
		String[] keys=new String[objs.length];
		for(int i=0;i<objs.length;i++)
			keys[i]=(String)objs[i];
		return keys;
	}

	public String getValue(String key){
		return (String)phrases.get(key);
	}

	public void setValue(String key,String value){
		phrases.put(key,value);
	}

	/**
	* キーに対応するフレーズに変換します。<br>
	* opt引数を指定すると、フレーズ中の&lt;argN&gt;がN番目の引数で置き換えられます。<br>
	* フレーズが登録されていなければ、キーとカンマ区切りの引数を並べた文字列を返します。
	*
	* @return 文字列
	*/
	public String translate(String key){
		return translate(key,null);
	}

	public String translate(String key,String[] opt){
		String[] args=opt;
		if(args==null)args=new String[0];
		String phrase=(String)phrases.get(key);
		if(phrase!=null){
			for(int i=0;i<args.length;i++)
				phrase=phrase.replace("<arg"+i+">",args[i]);
			return phrase;
		}else{
			// For example, key "greet" with {"a","b"} gives "greet:a,b", and with no arguments
			// gives "greet".
			StringBuffer buf=new StringBuffer(key);
			if(args.length>0){
				buf.append(":");
				for(int i=0;i<args.length;i++){
					buf.append(args[i]);
					if(i+1<args.length)
						buf.append(",");
				}
			}
			return buf.toString();
		}
	}
}
