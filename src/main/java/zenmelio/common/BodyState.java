/*
 * Record of one participant's name, score and extra text, set once in the constructor and never
 * changed, since there are no setters.
 */
package zenmelio.common;

/**
 * サーバーの実行状況に含まれる、参加者ひとりの状態。
 */
public class BodyState{
	private String name;
	private int score;
	private String misc;

	public BodyState(String name,int score,String misc){
		this.name=name;
		this.score=score;
		this.misc=misc;
	}

	public String getName(){
		return name;
	}

	public int getScore(){
		return score;
	}

	public String getMisc(){
		return misc;
	}
}
