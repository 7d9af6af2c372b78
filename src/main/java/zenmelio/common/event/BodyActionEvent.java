/*
 * Event carrying an action code and a position. The constructor builds a new vector from the given
 * x and y.
 */
package zenmelio.common.event;

import zenmelio.common.math.BVector2f;

/**
 * 物体の行動
 */
public class BodyActionEvent extends BodyEvent{
	private BVector2f position;
	private int action;

	public BodyActionEvent(float x,float y,int action){
		this.position=new BVector2f(x,y);
		this.action=action;
	}

	public BVector2f getPosition(){
		return position;
	}

	public int getAction(){
		return action;
	}
}
