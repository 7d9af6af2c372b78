/*
 * Maps byte keys to MIDI Sequences in a HashMap, boxing each key as a Byte so equal byte values
 * find the same entry; getRandom picks among the stored values.
 */
package zenmelio.common.util;

import java.util.HashMap;

import javax.sound.midi.Sequence;

public class BGMBundle{

	private HashMap hashMap;

	public BGMBundle(){
		hashMap=new HashMap();
	}

	/**
	*
	* あらかじめロードしておいたMIDIシーケンスをセットします。<br>
	* 既にセットされている同じキーに対して呼び出すと、以前セットしたデータの参照が返ります。<br>
	* セット後、内部ではMIDIシーケンスの参照を保持し続けるため、すで
	* に内部では同じデータをもつMIDIシーケンスを保持しているものを同じキーで差し替える場合は、以前セットした参照を破棄し、内部ではそれを参照しないようにすると良いでしょう。<br>
	*
	* @param type このBGMデータに対するキー
	* @param bgmData キーに対応したBGMデータ
	* @return 以前このキーに対応づけられたBGMデータの参照。たぶんnull
	*/
	public Sequence putBGM(byte type,Sequence bgmData){
		return (Sequence)hashMap.put(new Byte(type),bgmData);
	}

	/**
	* セットしたBGMデータの参照を取得します。参照がもはやなければBGMデータは破棄されます。
	*
	* @param type このBGMデータに対するキー
	* @return このキーに対応づけられたBGMデータの参照。なければnull
	*/
	public Sequence getBGM(byte type){
		return (Sequence)hashMap.get(new Byte(type));
	}

	/**
	 * Returns null when empty; with three entries, Math.random() in [0,1) times 3 truncates to
	 * index 0, 1 or 2.
	 */
	public Sequence getRandom(){
		Object[] objs=hashMap.values().toArray();
		if(objs.length==0)return null;
		int p=(int)(Math.random()*objs.length);
		return (Sequence)objs[p];
	}
}
