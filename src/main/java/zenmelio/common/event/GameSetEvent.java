/*
 * Event marking the start of a game, with a time limit held as a long.
 */
package zenmelio.common.event;

/**
 * ゲームの開始と制限時間
 */
public class GameSetEvent extends BodyEvent{
	private long timeLimit;

	public GameSetEvent(long timeLimit){
		this.timeLimit=timeLimit;
	}

	public long getTimeLimit(){
		return timeLimit;
	}
}
