/*
 * Event carrying a byte sound code for a sound effect.
 */
package zenmelio.common.event;

/**
 * 効果音
 */
public class BodySoundEvent extends BodyEvent{
	private byte sound;

	public BodySoundEvent(byte sound){
		this.sound=sound;
	}

	public byte getSound(){
		return sound;
	}
}
