/*
 * Event carrying the Body to be added, stored and returned as the same reference.
 */
package zenmelio.common.event;

import zenmelio.common.Body;

/**
 * 物体の追加
 */
public class BodyAddEvent extends BodyEvent{
	private Body body;

	public BodyAddEvent(Body body){
		this.body=body;
	}

	public Body getBody(){
		return body;
	}
}
