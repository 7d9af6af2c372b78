/*
 * Links timed events for target bodies into a doubly linked list sorted by generation time. A head
 * element with no event and no targets starts the list. addNear walks forward from any element to
 * insert a new one, and remove unlinks an element and joins its neighbors.
 */
package zenmelio.common.event;

import zenmelio.common.Body;

/**
 * ある時刻に対象の物体に起こる出来事。<br>
 * 発生時刻の順に並んだ双方向リストの要素でもある。
 */
public class StageEvent{
	private long generationTime;
	private Body[] targets;
	private BodyEvent bodyEvent;
	private StageEvent next;
	private StageEvent prev;

	/**
	 * 出来事を持たない要素(リストの先頭)を作ります。
	 * @param generationTime 発生時刻
	 * @param currentTime 作った時刻
	 */
	public StageEvent(long generationTime,long currentTime){
		// The head gets an empty target array rather than null, and a null event.
		this(generationTime,currentTime,new Body[0],null);
	}

	/**
	 * @param generationTime 発生時刻
	 * @param currentTime 作った時刻
	 * @param targets 対象の物体
	 * @param bodyEvent 出来事
	 */
	public StageEvent(long generationTime,long currentTime,Body[] targets,BodyEvent bodyEvent){
		this.generationTime=generationTime;
		this.targets=targets;
		this.bodyEvent=bodyEvent;
	}

	public long getGenerationTime(){
		return generationTime;
	}

	public Body[] getTargets(){
		return targets;
	}

	public BodyEvent getBodyEvent(){
		return bodyEvent;
	}

	public StageEvent getNext(){
		return next;
	}

	public StageEvent getPrev(){
		return prev;
	}

	/**
	 * この要素をリストから外します。
	 */
	public void remove(){
		// The neighbors are joined before this element's own links are cleared, so the element can
		// later be added again.
		if(prev!=null)prev.next=next;
		if(next!=null)next.prev=prev;
		prev=null;
		next=null;
	}

	/**
	 * この要素から後ろをたどり、発生時刻の順になる位置にeをつなぎます。<br>
	 * 同じ時刻の要素があればその後ろにつなぎ、この要素より前にはつなぎません。
	 * @param e つなぐ要素
	 */
	public void addNear(StageEvent e){
		StageEvent se=this;
		// Using <= puts the new element after all elements with an equal time. With head(0), A(5),
		// B(5), C(9), adding e at 5 passes A and B, stops before C, and links e between B and C.
		while(se.next!=null&&se.next.generationTime<=e.generationTime){
			se=se.next;
		}
		e.prev=se;
		e.next=se.next;
		if(se.next!=null)se.next.prev=e;
		se.next=e;
	}
}
