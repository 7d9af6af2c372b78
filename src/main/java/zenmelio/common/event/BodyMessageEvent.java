/*
 * Event pairing a byte type with a message text addressed to a body. Both fields are fixed at
 * construction.
 */
package zenmelio.common.event;

/**
 * 物体へのメッセージ
 */
public class BodyMessageEvent extends BodyEvent{
	private byte type;
	private String message;

	public BodyMessageEvent(byte type,String message){
		this.type=type;
		this.message=message;
	}

	public byte getType(){
		return type;
	}

	public String getMessage(){
		return message;
	}
}
