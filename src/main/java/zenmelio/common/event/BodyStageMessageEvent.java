/*
 * Event pairing a byte type with a message for the whole stage. Both are fixed at construction.
 */
package zenmelio.common.event;

/**
 * ステージ全体へのメッセージ
 */
public class BodyStageMessageEvent extends BodyEvent{
	private byte type;
	private String message;

	public BodyStageMessageEvent(byte type,String message){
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
