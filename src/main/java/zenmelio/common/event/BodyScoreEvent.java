/*
 * Event carrying a score array, stored and returned without copying.
 */
package zenmelio.common.event;

/**
 * 得点
 */
public class BodyScoreEvent extends BodyEvent{
	private int[] scores;

	public BodyScoreEvent(int[] scores){
		this.scores=scores;
	}

	public int[] getScores(){
		return scores;
	}
}
