/*
 * Event pairing an int option type with a byte value, both fixed at construction.
 */
package zenmelio.common.event;

/**
 * 物体のオプションの変更
 */
public class BodyOptionEvent extends BodyEvent{
	private int type;
	private byte value;

	public BodyOptionEvent(int type,byte value){
		this.type=type;
		this.value=value;
	}

	public int getType(){
		return type;
	}

	public byte getValue(){
		return value;
	}
}
