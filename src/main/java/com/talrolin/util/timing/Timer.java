package com.talrolin.util.timing;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * A performance timer object.
 * </p>
 * 
 */
public class Timer {
	
	/**
	 * The name of the timer.
	 */
	private String name;
	
	/**
	 * The map of thread start times.
	 */
	private Map<Thread, Long> starts = new ConcurrentHashMap<Thread, Long>();
	
	/**
	 * The list of values added to the timer when "stop()" is called.
	 */
	private List<Long> values = Collections.synchronizedList(new ArrayList<Long>());
	
	/**
	 * Creates a named Timer.
	 */
	public Timer(String name) {
		this.name = name;
	}
	
	/**
	 * Creates an unnamed Timer.
	 */
	public Timer() {
		this("");
	}
	
	/**
	 * Start the timer.
	 */
	public void start() {
		Thread thread = Thread.currentThread();
		starts.put(thread, System.nanoTime());
	}
	
	/**
	 * Stop the timer.
	 */
	public void stop() {
		long stop = System.nanoTime();
		long start = starts.get(Thread.currentThread());
		long time = stop - start;
		values.add(time);
	}
	
	@Override
	public String toString() {
		long total = 0;
		long min = -1;
		long max = -1;
		long avg;
		synchronized(values) {
			for(long time : values) {
				total += time;
				min = (min == -1 || time < min) ? time : min;
				max = (time > max) ? time : max;
			}
			avg = values.isEmpty() ? 0 : total/values.size();
		}
		StringBuilder builder = new StringBuilder();
		if(StringUtils.isNotBlank(name)) builder.append(name).append(": ");
		return builder.
				append("Avg. ").append(avg).append(" ns.").
				append(" | Min. ").append(min).append(" ns.").
				append(" | Max. ").append(max).append(" ns.").toString();
	}
	
	public void print(PrintStream out) {
		out.println(this);
	}
}
