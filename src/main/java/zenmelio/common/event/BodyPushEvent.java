/*
 * Event naming, by id, the target body to be pushed.
 */
package zenmelio.common.event;

/**
 * 物体を押す
 */
public class BodyPushEvent extends BodyEvent{
	private int targetID;

	public BodyPushEvent(int targetID){
		this.targetID=targetID;
	}

	public int getTargetID(){
		return targetID;
	}
}
