/*
 * Turns device orientation sensor angles into HomeActivity.orientationMode codes 1 to 4, using a
 * different mapping when the display is not at its natural rotation.
 */
package com.talribex.selfshot;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

final class RotationListener extends OrientationEventListener {
    final HomeActivity activity;
    
    RotationListener(HomeActivity activity, Context context){
    	// Sensor events arrive at the normal rate once the listener is enabled.
    	super(context, SensorManager.SENSOR_DELAY_NORMAL);
    	this.activity = activity;
    }
	
	// Maps the sensor angle to the activity's orientation code (1..4), depending on the display's natural rotation.
	@Override
	public final void onOrientationChanged(int orientation) {
		WindowManager windowService = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		int rotation = windowService.getDefaultDisplay().getRotation() ;
		// At natural rotation, 270° gives mode 3, 180° gives 2 and 90° gives 4. Angles below 45°
		// or from 315° up give 1.
		if(rotation == Surface.ROTATION_0) {
			if(orientation <315 && orientation >= 45) {
				if(orientation <315 && orientation >= 225) {
					if(activity.orientationMode != 3)
						activity.orientationMode = 3;
				} 
				else if(orientation <225 && orientation >= 135) {
					if(activity.orientationMode != 2)
						activity.orientationMode = 2;
				} 
				else if(orientation < 135 && orientation > 45) {
					if(activity.orientationMode != 4)
						activity.orientationMode = 4;
				}
			} else {
				if(activity.orientationMode != 1)
					activity.orientationMode = 1;
			}
		} else {
			// Off natural rotation the codes rotate: 270° gives 2, 180° gives 4, 90° gives 1, and
			// near 0° gives 3.
			if(orientation <315 && orientation >= 45) {
				if(orientation <315 && orientation >= 225) {
					if(activity.orientationMode != 2)
						activity.orientationMode = 2;
				} 
				else if(orientation <225 && orientation >= 135) {
					if(activity.orientationMode != 4)
						activity.orientationMode = 4;
				} 
				else if(orientation < 135 && orientation > 45) {
					if(activity.orientationMode != 1)
						activity.orientationMode = 1;
				}
			} else {
				if(activity.orientationMode != 3)
					activity.orientationMode = 3;
			}
		}
	}
	
}
