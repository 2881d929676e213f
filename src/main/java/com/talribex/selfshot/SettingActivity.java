/*
 * Runs the settings screen, sending every button tap through onClick. The buttons go back, open
 * the bundled terms or policy page, open store links, share the store URL or start a support mail.
 * onCreate must set the theme before setContentView. It then starts loading an interstitial ad and
 * fills in the app version. Where immersive mode is supported, it also hides the system bars.
 * onStop clears interstitialAd, after which onShowAd does nothing until onCreate runs again.
 * progressLayout is hidden on create, resume and stop.
 */
package com.talribex.selfshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talribex.selfshot.common.AppUtils;
import com.talribex.selfshot.common.SystemBarHelper;
import com.google.android.gms.ads.InterstitialAd;

import java.util.GregorianCalendar;
import java.util.List;

public class SettingActivity extends Activity implements OnClickListener{

	private Button backButton;
	private TextView rateAppsButton,otherAppsButton;
	private Button mailButton;
	private Button shareButton;
	private Button policyButton;
	private Button termsButton;
	private TextView versionText;
	private TextView appUrlText;
	/**
	 * Package-private, unlike the view fields, so other classes in this package can reach it.
	 */
	InterstitialAd interstitialAd;
	private View decorView;
	RelativeLayout progressLayout;

	/**
	 * Handler() binds to the calling thread's looper, so this must run on a thread that has one,
	 * such as the main thread.
	 */
	public final void showDelayedAd(){
		Log.d("AddMOb", "showAdmob");
		try {
			// Delay 2 seconds.
			new Handler().postDelayed(new InterstitialShowRunnable(this), 2000L);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// The animation is overridden after finish so it applies to this screen's closing
		// transition.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_setting_btnBack:	
			onBackPressed();
			break;	

		case R.id.activity_setting_btnTerms:			
			// TermsPolicyActivity appends the passed file name to its asset path, under the extra
			// key from R.string.intent_terms_url.
			Intent intentTerms= new Intent(SettingActivity.this, TermsPolicyActivity.class);				
			intentTerms.putExtra(getString(R.string.intent_terms_url), "terms.html");
			startActivity(intentTerms);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);				
			break;
		case R.id.activity_setting_btnPolicy:
			Intent intentPolicy= new Intent(SettingActivity.this, TermsPolicyActivity.class);				
			intentPolicy.putExtra(getString(R.string.intent_terms_url), "policy.html");
			startActivity(intentPolicy);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);					
			break;
		case R.id.activity_setting_btnOthetApps:
			// As with rating, a device with no app handling market links ignores the tap.
			try{
				Intent intentShowAppsByPublisher= new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"+getString(R.string.other_apps_by_publisher_name)));
				startActivity(intentShowAppsByPublisher);
			}
			catch(Exception e){

			}
			break;
		// Any failure to start the store intent is swallowed, so the tap does nothing.
		case R.id.activity_setting_btnRateApps:
			try{				
				Intent intentRateUs = new Intent(Intent.ACTION_VIEW);		        
				intentRateUs.setData(Uri.parse("market://details?id="+getPackageName()));
				startActivity(intentRateUs );
			}
			catch(Exception e){

			}

			break;
		case R.id.activity_setting_btnShare:
			AppUtils.share(this, getString(R.string.app_name), "https://play.google.com/store/apps/details?id="+getPackageName());
			break;
		case R.id.activity_setting_btnMail:
			// Stays empty if the package lookup fails, so the mail then opens with no body.
			String shareBody = "";

			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			try {
				// Builds the body from the app's version name and the device's build fields, with
				// room left at the top for the user's text.
				shareBody = "Add your comment here: \n\n\n\n Manufacturer : "+ Build.MANUFACTURER + " \n "+ getString(R.string.app_name)+" Version : " + this.getPackageManager().getPackageInfo( this.getPackageName(), 0 ).versionName + " \n Model : " + Build.MODEL + " \n OS Version : " + Build.VERSION.RELEASE + " \n Build ID : " + Build.ID + " \n Device ID : " + tm.getDeviceId();
			} catch (PackageManager.NameNotFoundException e) {

				e.printStackTrace();
			}

			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("plain/text");
			i.putExtra(android.content.Intent.EXTRA_EMAIL, AppUtils.SUPPORT_EMAIL);
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Support");
			i.putExtra(android.content.Intent.EXTRA_BCC, AppUtils.SUPPORT_EMAIL);
			i.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

			// Only activities that accept this send intent are considered; of them, the last that
			// looks like Gmail is chosen. If none matches, the system picks the handler.
			List<ResolveInfo> packages = this.getPackageManager().queryIntentActivities(i, 0);
			ResolveInfo bestApp = null;
			for (ResolveInfo resolveInfo : packages) {
				if (resolveInfo.activityInfo.packageName.endsWith(".gm") || resolveInfo.activityInfo.name.toLowerCase().contains("gmail")) bestApp = resolveInfo; 
			}
			if (bestApp != null) {
				i.setClassName(bestApp.activityInfo.packageName, bestApp.activityInfo.name);
			}
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);		
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView to affect the inflated layout.
		if (AppUtils.supportsImmersiveMode()) {
			setTheme(R.style.ImmersiveStickyTheme);
		}else{
			setTheme(android.R.style.Theme_Black_NoTitleBar);
		}
		setContentView(R.layout.activity_setting);
		progressLayout=(RelativeLayout)findViewById(R.id.relative_progress);
		progressLayout.setVisibility(View.GONE);
		// Code to Add an AdMob Ad programmatically.

		// Create the interstitial.
		Log.d("AddMOb", "creatAdmob");

		// Ad setup is wrapped in nested try blocks, so a failure to attach the listener or load
		// the ad leaves the screen working without an ad.
		try {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.ad_unit_id_full));
			try{
				interstitialAd.setAdListener(new SettingAdListener(this));
			}catch (Exception e){
				e.printStackTrace();
			}
			try {
				// Create ad request.
				com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
				.setGender(com.google.android.gms.ads.AdRequest.GENDER_FEMALE)
				.setBirthday(new GregorianCalendar(1985, 1, 1).getTime())
				.build();
				// Load ads into Interstitial Ads
				interstitialAd.loadAd(adRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		backButton= (Button) findViewById(R.id.activity_setting_btnBack);
		termsButton= (Button) findViewById(R.id.activity_setting_btnTerms);
		policyButton= (Button) findViewById(R.id.activity_setting_btnPolicy);
		otherAppsButton= (TextView) findViewById(R.id.activity_setting_btnOthetApps);
		shareButton = (Button)findViewById(R.id.activity_setting_btnShare);
		mailButton=  (Button) findViewById(R.id.activity_setting_btnMail);
		rateAppsButton=  (TextView) findViewById(R.id.activity_setting_btnRateApps);

		// If the package lookup fails, the version text keeps its layout default.
		versionText=  (TextView) findViewById(R.id.activity_setting_txtVersion);
		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			versionText.setText(pInfo.versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		appUrlText=  (TextView) findViewById(R.id.activity_setting_txtAppUrl);
		// Linkify turns recognisable URLs, mail addresses and phone numbers in the URL text into
		// tappable links.
		Linkify.addLinks(appUrlText,Linkify.ALL);

		appUrlText.setLinkTextColor(getResources().getColor(R.color.white));
		decorView = getWindow().getDecorView();

		// The translucent navigation bar lets content draw beneath it, so the bottom text gets
		// padded by the bar's height to stay visible.
		if (AppUtils.supportsImmersiveMode()) {

			// immersive full-screen layout flags
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN);
			// pad the bottom view by the system bar height
			SystemBarHelper systemBarHelper = new SystemBarHelper(SettingActivity.this);
			findViewById(R.id.activity_setting_txtCopyTalribex).setPadding(0,0,0,systemBarHelper.getConfig().getNavigationBarHeight());
			Window win = SettingActivity.this.getWindow(); 
			win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		backButton.setOnClickListener(this);
		termsButton.setOnClickListener(this);
		policyButton.setOnClickListener(this);
		otherAppsButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		mailButton.setOnClickListener(this);
		rateAppsButton.setOnClickListener(this);
	}

	@Override
	protected void onResume(){
		super.onResume();
		progressLayout.setVisibility(View.GONE);
	}

	@Override
	public void onStart() {		
		super.onStart();		
	}

	/** Called when leaving the activity */
	@Override
	protected void onStop() {	  	        
		// Dropping the ad reference means a later onShowAd has nothing to show, and no new ad is
		// loaded until onCreate runs again.
		super.onStop();			        	
		try{
			progressLayout.setVisibility(View.GONE);
			if(interstitialAd!=null){
				interstitialAd=null;
			}
		}catch(Exception e){e.printStackTrace();}

	}

	/**
	 * Meant as a click handler taking the tapped view; it shows the ad even if loading has not
	 * finished.
	 */
	public void onShowAd(View v){
		if(interstitialAd!=null){
			interstitialAd.show();
		}
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Uses the sticky flag here, unlike onCreate, so swiped-in bars hide again by themselves.
		if (hasFocus && AppUtils.supportsImmersiveMode()) {
			// When the window gains focus, hide the system UI again.
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
			Window win = SettingActivity.this.getWindow(); 
			win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		}
	}

}
