package com.talribex.selfshot;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talribex.selfshot.common.AppUtils;

/**
 * Opening screen that applies the same full-screen setup as the other screens, then hands off to
 * SplashToHomeRunnable after one second.
 */
public class SplashActivity extends Activity{
	private View decorView;
	private final Handler handler = new Handler();
    /** Called when the activity is first created. */
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.supportsImmersiveMode()) {
            setTheme(R.style.ImmersiveStickyTheme);
        }else{
        	setTheme(android.R.style.Theme_Black_NoTitleBar);
        }
        setContentView(R.layout.activity_splash);
        
        decorView = getWindow().getDecorView();
        if (AppUtils.supportsImmersiveMode()) {
            // immersive full-screen layout flags
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            Window win = getWindow(); 
            win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                       
        }
                
        // Posts on the main thread's looper. Closing the screen in the meantime removes it in
        // onDestroy, so the home screen does not open after the user has left.
        handler.postDelayed(new SplashToHomeRunnable(this), 1000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && AppUtils.supportsImmersiveMode()) {
            // When the window gains focus, hide the system UI again.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
            Window win = getWindow(); 
            win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
    }
}
