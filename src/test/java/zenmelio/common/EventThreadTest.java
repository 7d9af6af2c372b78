/*
 * Queues four StageEvents with staggered generation times into an EventThread while another thread
 * takes them with waitForNextEvent. It then checks that they come out in generation order and that
 * none comes before its time. At the end the queue must be empty, with the current time at the
 * latest event.
 */
package zenmelio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import zenmelio.common.event.BodyDeleteEvent;
import zenmelio.common.event.StageEvent;
import zenmelio.common.util.ZenmelioClock;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventThreadTest {
	@Test
	public void eventsComeInGenerationOrderAndNotBeforeTheirTime() throws Exception {
		final EventThread et = new EventThread();
		final List<StageEvent> got = new ArrayList<StageEvent>();
		final List<Long> at = new ArrayList<Long>();
		Thread waiter = new Thread() {
			public void run() {
				for (int i = 0; i < 4; i++) {
					StageEvent se = et.waitForNextEvent();
					got.add(se);
					at.add(ZenmelioClock.getCurrenttime());
				}
			}
		};
		waiter.start();
		Thread.sleep(100);
		long now = ZenmelioClock.getCurrenttime();
		// Generation times are now+600, +200, +400 and +200, so the expected order is events 1, 3,
		// 2, 0, with the two at +200 in insertion order.
		long[] delays = {600, 200, 400, 200};
		StageEvent[] events = new StageEvent[delays.length];
		for (int i = 0; i < delays.length; i++) {
			events[i] = new StageEvent(now + delays[i], now, new Body[0], new BodyDeleteEvent());
			et.putStageEvent(events[i]);
		}
		// All four are still queued right after insertion, since the earliest is 200 ms away.
		assertEquals(4, et.getSize());
		waiter.join(5000);

		// 同じ時刻なら入れた順
		StageEvent[] expected = {events[1], events[3], events[2], events[0]};
		assertEquals(4, got.size());
		for (int i = 0; i < expected.length; i++) {
			assertTrue("event " + i, expected[i] == got.get(i));
			// 時計は30ミリ秒ずつ進む
			assertTrue("event " + i + " at " + at.get(i), at.get(i) >= expected[i].getGenerationTime() - 30);
		}
		assertEquals(0, et.getSize());
		assertEquals(now + 600, et.getCurrentTime());
	}
}
