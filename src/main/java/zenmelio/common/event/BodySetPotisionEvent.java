/*
 * Event carrying a position to set. The vector is kept by reference, not copied.
 */
package zenmelio.common.event;

import zenmelio.common.math.BVector2f;

/**
 * 物体の位置の設定
 */
public class BodySetPotisionEvent extends BodyEvent{
	private BVector2f position;

	public BodySetPotisionEvent(BVector2f position){
		this.position=position;
	}

	public BVector2f getPosition(){
		return position;
	}
}
