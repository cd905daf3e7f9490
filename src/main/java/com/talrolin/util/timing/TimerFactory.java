/*
 * Hands out one shared Timer per name from a singleton and creates it on first request. It also
 * prints the summary of every registered timer. A fair read-write lock guards the plain HashMap.
 */
package com.talrolin.util.timing;

import java.io.PrintStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class TimerFactory {
	
	public static final TimerFactory INSTANCE = new TimerFactory(); 
	
	private Map<String, Timer> map = new HashMap<String, Timer>();
	private ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);
	
	private TimerFactory() {}
	
	public Timer createTimer(String name) {
		lock.readLock().lock();
		try {
			Timer timer = map.get(name);
			if(timer == null) {
				// A read lock cannot be upgraded, so it is released before the write lock is
				// requested.
				lock.readLock().unlock();
				lock.writeLock().lock();
				try {
					// Check again, because another thread may have added this name while no lock
					// was held.
					timer = map.get(name);
					if(timer == null) {
						timer = new Timer(name);
						map.put(name, timer);
					}
				} finally {
					// Taking the read lock back before releasing the write lock keeps the outer
					// finally's unlock balanced.
					lock.readLock().lock();
					lock.writeLock().unlock();
				}
			}
			return timer;
		} finally {
			lock.readLock().unlock();
		}
	}
	
	public Timer createTimer() {
		return this.createTimer("");
	}
	
	public String toString() {
		lock.readLock().lock();
		try {
			StringBuilder builder = new StringBuilder();
			Collection<Timer> values = map.values();
			for(Timer timer : values) builder.append(timer.toString()).append("\n");
			return builder.toString();
		} finally {
			lock.readLock().unlock();
		}
	}
	
	public void print(PrintStream out) {
		out.print(this.toString());
	}
}
