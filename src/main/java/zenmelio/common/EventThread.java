/*
 * A time-ordered chain of StageEvents linked after the current one. Producers add events with
 * putStageEvent, and a consumer loops on waitForNextEvent, which releases each event only once the
 * clock reaches its generation time.
 */
package zenmelio.common;

import zenmelio.common.event.StageEvent;
import zenmelio.common.util.ZenmelioClock;

public class EventThread{
	
	public EventThread(){
		long l = ZenmelioClock.getCurrenttime();
    	current=new StageEvent(l,l); 
	}
	
	private StageEvent tail;
	
	private StageEvent current;
	
	private Thread waitingThread;
	
	private boolean passNext=false;
	
	private int size=0;
	
	/**
	 * Holds the monitor throughout; wait releases it so putStageEvent can insert. For example,
	 * with the next event due at 1500 and the clock at 1200, it waits 300. An insert at 1250
	 * interrupts that wait, and the loop recomputes from the new head.
	 */
	public StageEvent waitForNextEvent(){
		synchronized (this){
			waitingThread=Thread.currentThread();
			while(true){
				if(current.getNext()==null){
					try{	
						this.wait();
					}catch(InterruptedException ie){
						//ignore
					}
					continue;
				}
				long ct = current.getNext().getGenerationTime()-ZenmelioClock.getCurrenttime();
				try{
					if(ct>0){
						this.wait(ct);
					}	
				}catch(InterruptedException ie){
					continue;
				}
				current=current.getNext();
				current.getPrev().remove();
				if(!passNext){
					waitingThread=null;
					return current; //普通の返し方
				}else{
					passNext=false; //使ったフラグを折る(そのままサイクルに移行)
				}
			}
		}
	}

	public long getCurrentTime(){
		return current.getGenerationTime();
	}
	
	public void putStageEvent(StageEvent be){
		synchronized (this){
	    	current.addNear(be);
	    	size=getSize();
	    	if(waitingThread!=null){
	    		waitingThread.interrupt();
	    	}
		}
	}
	
	public int getSize(){
		synchronized (this){
	    	int l=0;
	    	StageEvent se=current;
	    	while((se=se.getNext())!=null){
	    		l++;
	    	}    	
	    	return l;
		}
	}
}
