/*
 * Event carrying the position, velocity and direction vectors of a move.
 */
package zenmelio.common.event;

import zenmelio.common.math.BVector2f;

/**
 * 物体の移動
 */
public class BodyMoveEvent extends BodyEvent{
	private BVector2f position;
	private BVector2f velocity;
	private BVector2f direction;

	/**
	 * The three vectors are stored by reference, not copied, so later changes to the caller's
	 * vectors show through the getters.
	 */
	public BodyMoveEvent(BVector2f position,BVector2f velocity,BVector2f direction){
		this.position=position;
		this.velocity=velocity;
		this.direction=direction;
	}

	public BVector2f getPosition(){
		return position;
	}

	public BVector2f getVelocity(){
		return velocity;
	}

	public BVector2f getDirection(){
		return direction;
	}
}
