/*
 * Timer task whose run keeps looping while the arrow is running. Each round pings or vibrates as
 * enabled, then waits in 10 ms steps until arrow.delay milliseconds have passed since the round
 * began.
 */
package de.belsanex.bearing.ui;

import android.util.Log;

import java.util.TimerTask;

class BearingTask extends TimerTask {
	
	final BearingArrow arrow;
	
	BearingTask(final BearingArrow bearingArrow) {
		super();
		arrow = bearingArrow;
	}

	@Override
	public void run() {						
		while(arrow.running){
			final long start = System.currentTimeMillis();

			if(arrow.soundEnabled){
				arrow.playSound();
			}
			
			if(arrow.vibrationEnabled) {
			    arrow.vibrate();
			}
			
			try {
				Thread.sleep(1);
			} 
			catch (final InterruptedException e) {
				Log.e(BearingArrow.tag, "BearingTask", e);
			}
			
			// delay is reread on every step, so a new rotation changes the wait already under way.
			while(arrow.running && (System.currentTimeMillis() - start) < arrow.delay){
				try{
					Thread.sleep(10);					
				}catch (final InterruptedException e){
					Log.e(BearingArrow.tag, "BearingTask", e);
				}
			}			
		}
	}
}
