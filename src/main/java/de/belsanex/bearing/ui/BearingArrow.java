/*
 * Image view that draws its picture turned by a stored angle and, while running, drives a timer
 * loop that pings a sound and/or vibrates at intervals that shorten as the angle nears zero.
 * rotate sets both the drawn angle and the ping delay. BearingTask and VibrationThread read these
 * fields from other threads, which is why they are volatile. startBearing and stopBearing create
 * and tear down the Timer, and onPause frees the SoundPool, after which playSound does nothing.
 */
package de.belsanex.bearing.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.util.Timer;

/**
 * Customized ImageView which rotates according to the given rotation and plays a ping sound
 * or vibrates with a delay depending on the rotation.
 */
public class BearingArrow extends ImageView {

    static final String tag = BearingArrow.class.getSimpleName();

    volatile float rotation = 0f;
    volatile boolean running = true;
    volatile boolean soundEnabled = false;
    volatile boolean vibrationEnabled = false;
    /**
     * This is the gap in milliseconds between pings; Integer.MAX_VALUE makes BearingTask wait
     * until running turns false.
     */
    volatile int delay = Integer.MAX_VALUE;

    Vibrator vibrator;

    private SoundPool soundPool;
    private int soundId;
    private BearingTask bearingTask;
    private Timer timer;

    public BearingArrow(final Context context) {
        super(context);
        initSoundAndVibrator(context);
    }

    public BearingArrow(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        initSoundAndVibrator(context);
    }

    public BearingArrow(final Context context, final AttributeSet attributeSet, final int style) {
        super(context, attributeSet, style);
        initSoundAndVibrator(context);
    }


    @Override
    protected void onDraw(final Canvas canvas) {
        if (canvas != null) {
            // The canvas is turned about the view centre before the superclass draws, so the
            // drawable appears rotated.
            canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
            super.onDraw(canvas);
        }
    }

    public void startBearing() {
    	running = true;
        scheduleBearingTask();
    }

    public void stopBearing() {
        // The flag is cleared first because TimerTask.cancel does not stop a run already in
        // progress; the loop in BearingTask exits on the flag.
        running = false;
        cancelBearingTask();
    }

    public void setSound(final boolean soundOn) {
    	soundEnabled = soundOn;
    }

    public void setVibrator(final boolean vibrateOn) {
    	vibrationEnabled = vibrateOn;
    }

    /**
     * Values below -180 move up one turn, for example -270 becomes 90. Values above 180 stay as
     * they are and fall into the muted branch.
     */
    public void rotate(final float value){
        float rotationValue = value;
        if(rotationValue < -180){
            rotationValue += 360;
        }
              
        // For example, 0° gives cos(π)·500+580 = 80 ms, ±60° gives -250+580 = 330 ms, and ±90°
        // gives about 580 ms.
        if(rotationValue <= 90 && rotationValue >= -90){
        	// ping sound delay calculated as function of rotation
            delay = (int) (Math.cos((rotationValue * Math.PI) / 180 + Math.PI) * 500) + 580;
        }
        else{
        	// mute sound
        	delay = Integer.MAX_VALUE;
        }

        rotation = rotationValue;
        invalidate();
    }
        
    public void setColor(final int colorResource) {    	
    	getDrawable().setColorFilter(getResources().getColor(colorResource), PorterDuff.Mode.MULTIPLY);
    }    

    public void initSoundAndVibrator(final Context context){
    	vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // The pool is built only when absent, so it loads once per instance; after onPause nulls
        // it, calling this again rebuilds and reloads it.
        if (soundPool == null){
			soundPool = new SoundPool(400, AudioManager.STREAM_MUSIC, 0);

			try{
				// set resource
				soundId = soundPool.load(context.getAssets().openFd("audio/bearing.mp3"), 1);
			}
			catch (final IOException e){
				Log.e(tag, "initSoundAndVibrator", e);
			}
        }
    }

    public void onPause(){
        if (soundPool != null){
            soundPool.release();
            soundPool = null;
        }
    }

    final void playSound(){
		if (soundPool != null){
			soundPool.play(soundId, 1, 1, 1, 0, 1);
		}
	}

    final void vibrate(){
		new VibrationThread(this).start();
	}

	private void scheduleBearingTask(){
        // A cancelled Timer or TimerTask cannot be scheduled again, so both are dropped here and
        // rebuilt, which also avoids two loops running at once.
        cancelBearingTask();
        if (bearingTask == null){
            bearingTask = new BearingTask(this);
        }
        if (timer == null){
            timer = new Timer();
        }
        if (bearingTask != null){
            // run loops until running is false, so the 1 ms period only matters after it returns.
            timer.schedule(bearingTask, 0, 1);
        }
    }

    private void cancelBearingTask(){
        if(bearingTask != null){
            bearingTask.cancel();
            bearingTask = null;
        }
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }
}
