/*
 * Runs one vibration on its own thread, choosing its length from the arrow's absolute rotation.
 * Above 35° it gives 200 ms, then 65, 55, 40 and 30 ms for each lower 5° band, and 25 ms from 0°
 * to 15°. At 58° or more there is none. For example, 33° gives 65 ms.
 */
package de.belsanex.bearing.ui;

class VibrationThread extends Thread {
	
	final BearingArrow arrow;

	VibrationThread(final BearingArrow bearingArrow) {
		super();
		arrow = bearingArrow;
	}

	@Override
	public void run() {
		if (arrow.vibrator != null) {
			float rotation = Math.abs(arrow.rotation);
			
			if (rotation > 35 && rotation < 58) {
				arrow.vibrator.vibrate(200);		        
			}
			else if(rotation > 30 && rotation < 58){
				arrow.vibrator.vibrate(65);		        
			}
			else if(rotation > 25 && rotation < 58){
				arrow.vibrator.vibrate(55);		        
			}
			else if(rotation > 20 && rotation < 58){
				arrow.vibrator.vibrate(40);		        
			}
			else if(rotation > 15 && rotation < 58){
				arrow.vibrator.vibrate(30);		        
			}
			else if(rotation >= 0 && rotation < 58){
				arrow.vibrator.vibrate(25);		        
			}
		}
	}
}
