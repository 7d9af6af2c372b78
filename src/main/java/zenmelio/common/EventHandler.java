/*
 * Callback contract for stage events. Each method receives the event's generation time and the
 * current time, then the affected body where there is one, and that event's data; getEventThread
 * returns an EventThread.
 */
package zenmelio.common;

import zenmelio.common.math.BVector2f;

public interface EventHandler{

	public EventThread getEventThread();

	public void add(long generationTime, long currentTime, Body body);

	public void delete(long generationTime, long currentTime, Body body);
	
	public void health(long generationTime, long currentTime, Body body, Body attacker, byte type, int health);

	public void move(long generationTime, long currentTime, Body body,
			BVector2f position, BVector2f velocity, BVector2f direction);

	public void setPosition(long generationTime, long currentTime, Body body,
			BVector2f position);

	public void action(long generationTime, long currentTime, Body body,
			BVector2f direction, int arg);

	public void state(long generationTime, long currentTime, Body body,
			byte type, int state);

	public void option(long generationTime, long currentTime, Body body,
			int type, int value);

	public void sound(long generationTime, long currentTime, Body body,
			byte sound);

	/**
	 * This overload has no body, for a sound not attached to one. The two message methods split
	 * the same way.
	 */
	public void sound(long generationTime, long currentTime, byte sound);

	public void message(long generationTime, long currentTime, Body target,
			byte type, String message);

	public void message(long generationTime, long currentTime, byte type,
			String message);

	public void score(long generationTime, long currentTime, Body[] body,
			int[] score);

	public void stageMessage(long generationTime, long currentTime, byte type,
			String message);
}
