/*
 * Loads a WAV resource into a bundle and plays it through BAudio, measuring output by the growth
 * of the raw device file. A type missing from the bundle must add nothing, and a type that is
 * present must add at least the sound's byte count. A second test checks that BGMBundle.getRandom
 * gives null when empty and otherwise one of the stored sequences.
 */
package zenmelio.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.sound.midi.Sequence;

import org.junit.Test;

/**
 * ALSA_CONFIG_PATHでstubs/asound.confを使い、再生したバイトをtarget/sound-device.rawで数える。
 */
public class BAudioTest {
	/**
	 * Polls up to 100 times at 50 ms, about five seconds, and returns the size reached even if it
	 * is short.
	 */
	private static long waitFor(File f, long size) throws InterruptedException {
		for (int i = 0; i < 100 && f.length() < size; i++) {
			Thread.sleep(50);
		}
		return f.length();
	}

	@Test
	public void playWritesTheSoundOfItsType() throws Exception {
		byte[] sound = BAudio.loadAudioFile(getClass().getClassLoader().getResource("sound0.wav"));
		assertEquals(800, sound.length);
		AudioBundle bundle = new AudioBundle();
		bundle.putAudioData((byte) 1, sound);
		BAudio audio = new BAudio();
		audio.setAudioBundle(bundle);
		audio.setLineNum(1);
		// Pauses before the baseline size is taken, so bytes written while the line starts are not
		// counted as playback.
		Thread.sleep(500);
		File device = new File("target/sound-device.raw");
		long before = device.length();

		// Type 2 has no data in the bundle, so the device file must not grow.
		audio.play((byte) 2, 0);
		Thread.sleep(300);
		assertEquals(before, device.length());

		audio.play((byte) 1, 0);
		long after = waitFor(device, before + sound.length);
		assertTrue(before + " -> " + after, after >= before + sound.length);
		audio.destroyLines();
	}

	@Test
	public void randomBGMIsOneOfTheBundle() throws Exception {
		BGMBundle bundle = new BGMBundle();
		assertNull(bundle.getRandom());
		Sequence a = new Sequence(Sequence.PPQ, 24);
		Sequence b = new Sequence(Sequence.PPQ, 24);
		bundle.putBGM((byte) 0, a);
		bundle.putBGM((byte) 1, b);
		for (int i = 0; i < 20; i++) {
			Sequence s = bundle.getRandom();
			assertTrue(s == a || s == b);
		}
	}
}
