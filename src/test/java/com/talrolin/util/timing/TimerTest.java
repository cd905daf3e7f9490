/*
 * Tests Timer and TimerFactory. The factory hands back one timer per name, and toString reports
 * the average, minimum and maximum in nanoseconds. print writes the same text as toString.
 * toString can also run while another thread is stopping the timer.
 */
package com.talrolin.util.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class TimerTest {

	@Test
	public void timesAndReportsByName() throws InterruptedException {
		Timer timer = TimerFactory.INSTANCE.createTimer("test");
		assertSame(timer, TimerFactory.INSTANCE.createTimer("test"));
		// Before any stop, the report shows an average of 0 and -1 for both min and max.
		assertEquals("test: Avg. 0 ns. | Min. -1 ns. | Max. -1 ns.", timer.toString());
		// The first run is immediate and the second sleeps 2 ms, so min must end up below max.
		timer.start();
		timer.stop();
		timer.start();
		Thread.sleep(2);
		timer.stop();
		String text = timer.toString();
		Matcher m = Pattern.compile("test: Avg\\. (\\d+) ns\\. \\| Min\\. (\\d+) ns\\. \\| Max\\. (\\d+) ns\\.").matcher(text);
		assertTrue(text, m.matches());
		long avg = Long.parseLong(m.group(1));
		assertTrue(Long.parseLong(m.group(2)) <= avg && avg <= Long.parseLong(m.group(3)));
		assertTrue(Long.parseLong(m.group(2)) < Long.parseLong(m.group(3)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		timer.print(new PrintStream(out, true));
		assertEquals(text + System.lineSeparator(), out.toString());
		// The factory's report holds each timer's line ended by "\n", so this timer's text appears
		// in it.
		assertTrue(TimerFactory.INSTANCE.toString().contains(text + "\n"));
		out.reset();
		TimerFactory.INSTANCE.print(new PrintStream(out, true));
		assertEquals(TimerFactory.INSTANCE.toString(), out.toString());
		// A Timer made directly has no name, so its report lacks the "name: " prefix.
		assertEquals("Avg. 0 ns. | Min. -1 ns. | Max. -1 ns.", new Timer().toString());
	}

	@Test
	public void reportsWhileAnotherThreadStops() throws InterruptedException {
		final Timer timer = new Timer();
		Thread stopper = new Thread() {
			@Override
			public void run() {
				timer.start();
				for (int i = 0; i < 200000; i++)
					timer.stop();
			}
		};
		stopper.start();
		// Calls toString on this thread for as long as the stopper runs; an exception here fails
		// the test.
		while (stopper.isAlive())
			timer.toString();
		stopper.join();
	}
}
