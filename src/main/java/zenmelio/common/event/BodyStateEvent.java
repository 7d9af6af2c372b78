/*
 * Event pairing a byte type with an int state value, both fixed at construction.
 */
package zenmelio.common.event;

/**
 * 物体の状態の変更
 */
public class BodyStateEvent extends BodyEvent{
	private byte type;
	private int state;

	public BodyStateEvent(byte type,int state){
		this.type=type;
		this.state=state;
	}

	public byte getType(){
		return type;
	}

	public int getState(){
		return state;
	}
}
