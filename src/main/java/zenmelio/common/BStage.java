/*
 * Holds the stage size and makes Body objects. getSize returns the stored vector itself, and
 * createBodyInstance returns a new plain Body of the given type on each call.
 */
package zenmelio.common;

import zenmelio.common.math.BVector2f;

/**
 * ステージ。DataManagerは送られてきたクラス名からこれを生成する。
 */
public class BStage{
	private BVector2f size=new BVector2f();

	public BStage(){
	}

	public BVector2f getSize(){
		return size;
	}

	public void setSize(BVector2f size){
		this.size=size;
	}

	/**
	 * @param type 物体の種類
	 * @return その種類の物体の新しいインスタンス
	 */
	public Body createBodyInstance(byte type){
		return new Body(type);
	}
}
