/*
 * Event pairing a byte type with a health value. Both are fixed at construction and only read
 * afterward.
 */
package zenmelio.common.event;

/**
 * 物体の体力の変更
 */
public class BodyHealthEvent extends BodyEvent{
	private byte type;
	private int health;

	public BodyHealthEvent(byte type,int health){
		this.type=type;
		this.health=health;
	}

	public byte getType(){
		return type;
	}

	public int gethealth(){
		return health;
	}
}
