/*
 * Receives a billing permission check and, for each known product in HomeActivity.skuList, either
 * unlocks that feature or clears its icon.
 */
package com.talribex.selfshot;

import com.talribex.selfshot.billing.BillingResult;
import com.talribex.selfshot.billing.PermissionChecker;
import com.talribex.selfshot.billing.PermissionRequestListener;

/**
 * Applies a permission check result to HomeActivity. skuList positions 0 to 3 stand for timer,
 * video, RGB and burst, in that order, and any later items are ignored.
 */
final class PermissionGrantListener implements PermissionRequestListener {
    final HomeActivity activity;
    
    PermissionGrantListener(HomeActivity activity){
    	this.activity = activity;
    }
    
    @Override
    public final void onPermissionsChecked(BillingResult result, PermissionChecker checker) {
        // A failed check leaves every feature's state as it was.
        if(!result.isFailure()) {
            try {
                // Only as many entries as skuList holds get handled; with two items, RGB and burst
                // are left unchanged.
                for(int i=0;i<activity.skuList.size();i++) {
                    if(i == 0) {
                        if(checker.isGranted(activity.skuList.get(0))) {
                            activity.toggleTimerMenu();
                        } else {
                            activity.clearTimerIcon();
                        }
                    } else if(i == 1) {
                        if(checker.isGranted(activity.skuList.get(1))) {
                        	activity.unlockVideo();
                        } else {
                        	activity.clearVideoIcon();
                        }
                    } else if(i == 2) {
                        if(checker.isGranted(activity.skuList.get(2))) {
                            activity.toggleRgbMenu();
                        } else {
                        	activity.clearRgbIcon();
                        }
                    } else if(i == 3) {
                        if(checker.isGranted(activity.skuList.get(3))) {
                        	activity.unlockBurst();
                        } else {
                        	activity.clearBurstIcon();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
