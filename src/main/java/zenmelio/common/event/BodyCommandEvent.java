/*
 * Event carrying a command string, such as a chat line, unchanged from construction.
 */
package zenmelio.common.event;

/**
 * 物体からのコマンド(チャット)
 */
public class BodyCommandEvent extends BodyEvent{
	private String command;

	public BodyCommandEvent(String command){
		this.command=command;
	}

	public String getCommand(){
		return command;
	}
}
