/*
 * Plays short sounds from byte arrays through a pool of Player threads, each owning one open
 * SourceDataLine. setLineNum builds the pool, setAudioBundle supplies the key-to-data lookup, and
 * play hands the data to the first idle player. That player sleeps for the requested delay and
 * then writes the data to its line. The pool and the bundle must both be set before play makes any
 * sound.
 */
package zenmelio.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
* 音楽再生用
*/
public class BAudio{
	private AudioBundle audioBundle;
	private Player[] player;
	private int next;

	/**
	*
	* デフォルトのコンストラクタ。音声の発生源であるスレッドは０になる
	*
	*/
	public BAudio(){
		// With this constructor, player stays null, so play returns at once until setLineNum is
		// called.
		next=0;
	}

	/**
	*
	* スレッド数を指定するコンストラクタ
	*
	*/
	public BAudio(int lineNum){
		next=0;
		setLineNum(lineNum);
	}

	/**
	*
	* 音声発生に必要なリソースの数を変更する。<br />
	* 同時に鳴らせる数が少ないときは鳴らない音声が出る可能性があるし、同時に鳴らせる数がはるかに多い場合無駄にメモリを占有する。適切な数を指定しよう。
	*
	* @param lineNum 必要なライン数。０だと音が鳴らない。
	*/
	public void setLineNum(int lineNum){
		// Calling again with the current size keeps the running players; for example,
		// setLineNum(4) twice reuses the same four threads.
		if(player!=null&&player.length==lineNum)return;
		destroyLines();
		try{
			// Every line is opened in the format read from the resource sound0.wav, so played data
			// is written to the lines as bytes in that format.
			URL url = getClass().getClassLoader().getResource("sound0.wav");
			AudioFileFormat fileFormat = AudioSystem.getAudioFileFormat(url);
			AudioFormat format = fileFormat.getFormat();
			DataLine.Info dataInfo = new DataLine.Info(SourceDataLine.class, format);


			destroyLines();

			player=new Player[lineNum];

			for(int i=0;i<lineNum;i++){
				SourceDataLine line = (SourceDataLine) AudioSystem.getLine(dataInfo);
				line.open(format);
				line.start();
				player[i]=new Player(line);
				player[i].start();
			}
			next=0;
		}catch(Exception e){
			e.printStackTrace();
			destroyLines();
		}
	}

	/**
	*
	* 音声プレイヤーをすべて破棄します。破棄後、音声は一切聞こえなくなります。
	*
	*/
	public void destroyLines(){
		if(player==null)return;
		for(int i=0;i<player.length;i++){
			if(player[i]!=null)
				player[i].destroy();
		}
		player=null;
	}

	/**
	*
	* 指定したURLから音声データをバイト配列として取得します。
	*
	*/
	public static byte[] loadAudioFile(URL url){
		try{
			ByteArrayOutputStream bao=new ByteArrayOutputStream(1024);
			AudioInputStream ais = AudioSystem.getAudioInputStream(url);
			try{
				byte[] bs=new byte[(int)ais.getFrameLength()];
				while(true){
					int s=ais.read(bs);
					if(s==-1)break;
					bao.write(bs,0,s);
				}
				bs=bao.toByteArray();
				bao.close();
				return bs;
			}finally{
				ais.close();
			}
		}catch(IOException e){
			e.printStackTrace();
		}catch(UnsupportedAudioFileException e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	* byte配列に基づいて音声を再生します。
	*
	* @param type 鳴らすべき音
	* @param rag ずれ。つまり何ミリ秒後に鳴らすか
	*/
	public void play(byte type,int rag){
		if(player==null||audioBundle==null)return;
		byte[] soundData=audioBundle.getAudioData(type);
		if(soundData==null)return;
		for(int i=0;i<player.length;i++){
			// The first idle player takes the sound; when every player is busy, the sound is
			// dropped, not queued.
			if(!player[i].isActive()){
				player[i].playSound(rag,soundData);
				break;
			}
		}
	}
	public AudioBundle getAudioBundle(){
		return audioBundle;
	}
	public void setAudioBundle(AudioBundle audioBundle){
		this.audioBundle=audioBundle;
	}
	static class Player extends Thread{
		private SourceDataLine line;
		private int sound;
		private int rag;
		private boolean active,destroy;
		private byte[] soundData;
		/**
		 * Zero bytes sized to the line's free buffer space at construction, written after each
		 * sound to pad the buffer with silence before drain.
		 */
		private byte[] cleaner;
		Player(SourceDataLine line){
			super("Sound Thread");
			sound=0;
			rag=0;
			// active starts true, so play skips this player until run first clears active under
			// the lock.
			active=true;
			destroy=false;

			setPriority(MIN_PRIORITY);
			this.line=line;
			cleaner=new byte[line.available()];
			for(int i=0;i<cleaner.length;i++)
				cleaner[i]=0;
		}
		public boolean isActive(){
			synchronized(this){
				return active;
			}
		}
		public void playSound(int rag,byte[] soundData){
			if(soundData==null)
				throw new NullPointerException();
			synchronized(this){
				this.soundData=soundData;
				this.rag=rag;
				// Marking active here, before the thread wakes, stops play from giving the same
				// player a second sound in the meantime.
				active=true;
				notify();
			}
		}
		public void run(){
			for(;;){
				try{
					synchronized(this){
						// Clearing active and waiting under one lock means playSound and destroy
						// can only take the lock once this thread is waiting, so their notify is
						// not lost.
						active=false;
						if(destroy)break;
						wait();
						if(destroy)break;
						if(sound<0)continue;
					}
					try{
						Thread.sleep(rag);
					}catch(InterruptedException e){
						e.printStackTrace();
					}
					line.flush();
					byte[] bs=soundData;
					line.start();
					line.write(bs,0,bs.length);
					bs=cleaner;
					int avail=line.available();
					line.write(bs,0,avail);
					line.drain();
					line.stop();
				}catch(InterruptedException e){
					e.printStackTrace();
				}
			}
			line.close();
		}
		public void destroy(){
			synchronized(this){
				destroy=true;
				notify();
			}
		}
	}
}
