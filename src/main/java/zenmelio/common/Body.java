/*
 * Holds one stage object's data: a type fixed at construction, name, id, state, health, options,
 * score, shape, and vectors for position, velocity and direction. The vectors have no setters.
 * Callers change them in place through the getters, which return the stored objects. The
 * no-argument constructor leaves the type at 0.
 */
package zenmelio.common;

import zenmelio.common.math.BPolygon;
import zenmelio.common.math.BVector2f;

/**
 * ステージ上の物体。DataManagerで送受信される。
 */
public class Body{
	private byte type;
	private String name="";
	private int id;
	private int state;
	private int health;
	/**
	 * Starts as an empty array, not null. getOptions and setOptions pass the same array reference
	 * without copying.
	 */
	private int[] options=new int[0];
	private BVector2f position=new BVector2f();
	private BVector2f velocity=new BVector2f();
	private BVector2f direction=new BVector2f();
	private int score;
	private BPolygon polygon=new BPolygon();

	public Body(){
	}

	public Body(byte type){
		this.type=type;
	}

	public byte getType(){
		return type;
	}

	/**
	 * @return 名前を送受信する物体ならtrue
	 */
	public boolean hasName(){
		// Every Body of this class answers true here, as it does for hasScore and
		// hasVariableBPolygon.
		return true;
	}

	/**
	 * @return 得点を送受信する物体ならtrue
	 */
	public boolean hasScore(){
		return true;
	}

	/**
	 * @return 形状を送受信する物体ならtrue
	 */
	public boolean hasVariableBPolygon(){
		return true;
	}

	public String getName(){
		return name;
	}

	public void setName(String name){
		this.name=name;
	}

	public int getID(){
		return id;
	}

	public void setID(int id){
		this.id=id;
	}

	public int getState(){
		return state;
	}

	public void setState(int state){
		this.state=state;
	}

	public int getHealth(){
		return health;
	}

	public void setHealth(int health){
		this.health=health;
	}

	public int[] getOptions(){
		return options;
	}

	public void setOptions(int[] options){
		this.options=options;
	}

	public BVector2f getPosition(){
		return position;
	}

	public BVector2f getVelocity(){
		return velocity;
	}

	public BVector2f getDirection(){
		return direction;
	}

	public int getScore(){
		return score;
	}

	public void setScore(int score){
		this.score=score;
	}

	public BPolygon getPolygon(){
		return polygon;
	}

	public void setPolygon(BPolygon polygon){
		this.polygon=polygon;
	}
}
