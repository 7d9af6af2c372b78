/*
 * Static access to the game clock. Every call goes to one shared ZenmelioTimer, and the private
 * constructor blocks instances.
 */
package zenmelio.common.util;

/**
 * ゲーム内の時刻。ひとつのZenmelioTimerを共有する。
 */
public class ZenmelioClock{
	private static final ZenmelioTimer timer=new ZenmelioTimer();

	private ZenmelioClock(){
	}

	/**
	 * @return 起動してからの時刻(ミリ秒)
	 */
	public static long getCurrenttime(){
		return timer.getCurrenttime();
	}
}
