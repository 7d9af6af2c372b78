package zenmelio.common.util;

import java.util.HashMap;

/**
 * Maps a byte key to raw audio bytes. The arrays are stored by reference, so later changes by the
 * caller show up in playback.
 */
public class AudioBundle{

	private HashMap hashMap;

	public AudioBundle(){
		hashMap=new HashMap();
	}

	/**
	*
	* あらかじめロードしておいたバイト配列の音声データをセットします。<br>
	* 既にセットされている同じキーに対して呼び出すと、以前セットしたデータの参照が返ります。<br>
	* セット後、内部ではバイト配列の参照を保持し続けるため、すで
	* に内部では同じデータをもつ配列を保持しているものを同じキーで差し替える場合は、以前セットした参照を破棄し、内部ではそれを参照しないようにすると良いでしょう。<br>
	*
	* @param type このオーディオデータに対するキー
	* @param audioData キーに対応した音声データ
	* @return 以前このキーに対応づけられた音声データの参照。たぶんnull
	*/
	public byte[] putAudioData(byte type,byte[] audioData){
		// The byte is boxed, so keys with equal values share one entry.
		return (byte[])hashMap.put(new Byte(type),audioData);
	}

	/**
	* セットした音声データの参照を取得します。参照がもはやなければ音声データは破棄されます。
	*
	* @param type このオーディオデータに対するキー
	* @return 以前このキーに対応づけられた音声データの参照。なければnull
	*/
	public byte[] getAudioData(byte type){
		return (byte[])hashMap.get(new Byte(type));
	}

}
