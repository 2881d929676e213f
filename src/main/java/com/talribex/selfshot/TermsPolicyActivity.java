/*
 * Shows a bundled HTML page, named by an intent extra, in a zoomable WebView with JavaScript on.
 * Where immersive mode is supported, it hides the system bars and pads the view above the
 * navigation bar.
 */
package com.talribex.selfshot;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.talribex.selfshot.common.AppUtils;
import com.talribex.selfshot.common.SystemBarHelper;

public class TermsPolicyActivity extends Activity {
	private WebView webView;
	private Bundle intentExtras;
	private View decorView;
	@Override
	public void onBackPressed() {
		// Calling finish before overridePendingTransition makes the slide-back animation apply to
		// this screen's exit.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The theme is chosen before setContentView so the layout inflates with it.
		if (AppUtils.supportsImmersiveMode()) {
			setTheme(R.style.ImmersiveStickyTheme);
		}else{
			setTheme(android.R.style.Theme_Black_NoTitleBar);
		}
		setContentView(R.layout.activity_terms_policy);

		decorView = getWindow().getDecorView();
		if (AppUtils.supportsImmersiveMode()) {

			// immersive full-screen layout flags
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN);
			// pad the bottom view by the system bar height
			SystemBarHelper systemBarHelper = new SystemBarHelper(TermsPolicyActivity.this);
			// The page is padded by the navigation bar's height so its bottom is not drawn under
			// the translucent bar.
			findViewById(R.id.activity_terms_webView).setPadding(0,0,0,systemBarHelper.getConfig().getNavigationBarHeight());
			Window win = TermsPolicyActivity.this.getWindow(); 
			win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		webView = (WebView) findViewById(R.id.activity_terms_webView);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new TermsWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true
				);
		// Without extras nothing is loaded and the WebView stays blank. A missing or wrong key
		// makes getString return null, and the URL then ends in "null".
		intentExtras = getIntent().getExtras();
		if(intentExtras != null) {
			Log.v("", "html file:///android_asset/html/" + intentExtras.getString(getString( R.string.intent_terms_url)));
			// Pages are read from the app's assets under html/, for example "terms.html" or
			// "policy.html" as SettingActivity passes them.
			webView.loadUrl("file:///android_asset/html/" + intentExtras.getString(getString( R.string.intent_terms_url)));


		}


	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplies the hidden-bar flags with the sticky variant whenever focus comes back, for
		// instance after a dialog or the notification shade.
		if (hasFocus && AppUtils.supportsImmersiveMode()) {
			// When the window gains focus, hide the system UI again.
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
			Window win = TermsPolicyActivity.this.getWindow(); 
			win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		}
	}
}
