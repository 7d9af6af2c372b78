/*
 * Thread started at construction that adds 30 to a counter before each 30 ms sleep; reads and
 * writes are synchronized because long access isn't atomic.
 */
package zenmelio.common.util;

/**
 * 時刻を一定割合で増やして取得するだけ
 */
class ZenmelioTimer extends Thread{
	private long currenttime;
	ZenmelioTimer(){
		this.currenttime=0;
		start();
	}
	public void run(){
		for(;;){
			synchronized(this){
				currenttime+=30L;
			}
			try{
				Thread.sleep(30L);
			}catch(InterruptedException e){
				e.printStackTrace();
			}
		}
	}
	public long getCurrenttime(){
		synchronized(this){
			return currenttime;
		}
	}
}
