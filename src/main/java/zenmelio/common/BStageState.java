/*
 * Holds a server's reported state: protocol, client limit, two message texts and a growing list of
 * participant states. The protocol stays null until it is set, while both messages start empty.
 */
package zenmelio.common;

import java.util.ArrayList;

/**
 * サーバーの実行状況。DataManager.getBStageStateで取得する。
 */
public class BStageState{
	private String protocol;
	private int maxClients;
	private String loginMessage="";
	private String noteMessage="";
	/**
	 * Raw list that only ever receives BodyState items, through addBodyState.
	 */
	private ArrayList bodyStates=new ArrayList();

	/**
	 * @return サーバーのプロトコルのバージョン
	 */
	public String getProtocol(){
		return protocol;
	}

	public void setProtocol(String protocol){
		this.protocol=protocol;
	}

	public int getMaxClients(){
		return maxClients;
	}

	public void setMaxClients(int maxClients){
		this.maxClients=maxClients;
	}

	public String getLoginMessage(){
		return loginMessage;
	}

	public void setLoginMessage(String loginMessage){
		this.loginMessage=loginMessage;
	}

	public String getNoteMessage(){
		return noteMessage;
	}

	public void setNoteMessage(String noteMessage){
		this.noteMessage=noteMessage;
	}

	public void addBodyState(BodyState bs){
		bodyStates.add(bs);
	}

	/**
	 * @return 参加者の状態の新しい配列
	 */
	public BodyState[] getBodyStates(){
		// Copies into a new array on each call, so changing the returned array does not alter the
		// stored list. With no states the result is an empty array, not null.
		return (BodyState[])bodyStates.toArray(new BodyState[bodyStates.size()]);
	}
}
