/*
 * Runs the main camera screen: still photos with an optional countdown, a ten-shot burst, video
 * recording, a gallery shortcut, and the purchase panel and ads around them. A shutter press goes
 * through onShutterClick, advanceCountdown and requestAutoFocus. The activity is itself the
 * autofocus and picture callback, so onAutoFocus calls takePicture and onPictureTaken saves the
 * bytes and, in burst mode, takes the next shot. Shared int flags such as burstActive,
 * purchaseType, orientationMode and the countdown token and remaining pair steer these paths. The
 * camera, recorder and timer fields are released from several lifecycle methods. onResume forces
 * full brightness, and onPause or a back press write the saved values back.
 */
package com.talribex.selfshot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talribex.selfshot.billing.BillingHelper;
import com.talribex.selfshot.billing.OnPurchaseFinishedListener;
import com.talribex.selfshot.billing.PermissionRequestListener;
import com.talribex.selfshot.camera.CameraPreview;
import com.talribex.selfshot.camera.CameraUtils;
import com.talribex.selfshot.camera.DeviceUtils;
import com.talribex.selfshot.camera.ShutterButton;
import com.talribex.selfshot.camera.ShutterListener;
import com.talribex.selfshot.common.AppUtils;
import com.talribex.selfshot.common.RatePromptHelper;
import com.talribex.selfshot.common.SystemBarHelper;
import com.talribex.selfshot.common.UpdateChecker;
import com.talribex.selfshot.squareprogress.ProgressDimensions;
import com.talribex.selfshot.squareprogress.SquareProgressBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

@SuppressWarnings({ "deprecation", "unused", "unchecked" })
public class HomeActivity extends Activity implements Camera.AutoFocusCallback, Camera.PictureCallback, View.OnClickListener, ShutterListener
{
	// Owns the preview camera; burst mode and requestAutoFocus borrow its Camera through
	// getCamera().
	CameraPreview cameraController;
	private SurfaceView previewView;
	private RelativeLayout cameraContainer;

	ShutterButton shutterButton;
	Button videoButton, burstButton;
	private Button settingsButton;
	private Button rgbButton, timerButton;
	private LinearLayout rgbLayout, timerLayout;
	private TextView captureCountView;
	private TextView timer5View;
	private TextView timer3View, timer7View;
	private TextView countView1, countView2, countView3, countView4, countView5, countView6, countView7;
	private TextView colorRView;
	private TextView colorGView;
	private TextView colorBView;

	RelativeLayout purchasePanel;
	private ImageView purchaseIconView;

	private TextView purchaseTitleView, purchaseDescView;

	private Button purchaseCloseButton;

	private LinearLayout purchaseButtonLayout;

	private AdView adView;
	public SquareProgressBar progressBar;
	RelativeLayout progressLayout;
	private Timer burstTimer;
	private TickTimerTask burstTask;
	String picturePath;
	private CameraPreviewCallback videoPreview;
	// camera holds a separately opened device used for video, and after a normal shot the camera
	// that delivered it; burstCamera is the preview controller's camera reused for burst shots.
	private Camera camera, burstCamera;
	private MediaRecorder mediaRecorder;
	// Set true only after mediaRecorder.start returned; releaseRecorder clears it.
	boolean recording;
	// Orientation code 1 to 4 read by the rotation switches in onPictureTaken and
	// prepareVideoRecorder; any other value leaves pictureRotation unchanged and the video
	// rotations at 0.
	int orientationMode = 1;
	private View decorView;
	// Filled from external storage in onCreate; being static it is shared by every instance, and
	// it stays null if that lookup throws.
	public static String storageRoot;
	int progressCounter = 0;
	// Brightness level and mode captured in onResume and written back on pause or back press; the
	// mode default applies only when the setting is absent.
	private int originalBrightness = 0;
	private int originalBrightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
	// Countdown length picked from the timer menu (3, 5 or 7); 0 means shoot at once. It is kept,
	// so every later shutter press counts down again until an error in onPictureTaken resets it to
	// 0.
	int timerSeconds = 0;
	// Generation number for posted countdown ticks; bumping it makes every tick already posted
	// ignore itself in onCountdownTick.
	int countdownToken = 0;
	// Ticks left in the running countdown; it also names the next count view that
	// hideCountdownStep hides.
	int countdownRemaining = 0;
	int minListSize = 1;
	BillingHelper billingHelper;
	// 1, 2 or 3 for the R, G or B choice; a burst start sets it back to 0.
	int colorIndex = 0;
	InterstitialAd interstitialAd;
	Handler handler = new Handler();
	// A fresh list is made on every autofocus request.
	List pictureList;
	boolean frontCamera;

	private String videoPath = "";
	// A burst is burstLength shots; burstTaken counts saved shots in the current burst, and
	// burstActive is 1 while a burst runs and 0 otherwise.
	private int burstLength = 10;
	private int burstTaken = 0;
	int burstActive = 0;

	// Feature gates set by purchase results or the unlock methods; while one is false its button
	// opens the purchase panel instead.
	private boolean videoUnlocked = false;
	private boolean timerUnlocked = false;
	private boolean rgbUnlocked = false;
	private boolean burstUnlocked = false;
	private int progressWidth = 3;
	int progressValue = 0;
	int progressMax = 100;
	// Which feature the purchase panel offers: 0 RGB, 1 timer, 2 video, 3 burst. toggleAppPanel
	// and the purchase click both switch on it.
	private int purchaseType = 0;
	// Chooses between the exit dialog and the interstitial on back press, and whether onResume
	// rebuilds the interstitial.
	boolean adShown = false;
	private Context context;
	// Set by updateAfterAd; once true, every back press shows the exit dialog.
	private boolean exitOnBack = false;

	PermissionRequestListener permissionGrantListener = new PermissionGrantListener(this);
	OnPurchaseFinishedListener purchaseFinishListener = new PurchaseFinishedListener(this);
	MediaPlayer.OnCompletionListener playbackListener = new SoundCompletionListener(this);
	// Set in onPictureTaken from orientationMode and frontCamera before the save task starts.
	int pictureRotation = 90;
	Format dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
	int resetCounter = 0;
	byte[] pictureBytes;
	Bitmap pictureBitmap;
	private int[] countdownSteps =
	{ 3, 5, 7 };
	int lastRotation = 0;
	// Preview view width and height cached by the first startCameraPreview call.
	int[] previewSize;
	OrientationEventListener orientationListener;
	static final List timerOptions = Arrays.asList(0, 5, 15, 30);
	ArrayList skuList;

	// Shoots whether or not focus succeeded. If takePicture throws, the preview is restarted and
	// the shutter re-enabled so the user can try again; camera here is the parameter, not the
	// field.
	@Override
	public void onAutoFocus(boolean success, Camera camera)
	{
		try
		{
			camera.takePicture(null, null, this);
		}
		catch (Exception e)
		{
			if (camera != null)
				camera.startPreview();
			shutterButton.setEnabled(true);
		}

	}

	// An open purchase panel is closed first. Only when it is closed is brightness restored and
	// the exit dialog or interstitial shown; this method never calls the superclass, so a back
	// press does not leave the activity directly.
	@Override
	public void onBackPressed()
	{

		if (purchasePanel.getVisibility() == View.VISIBLE)
		{
			toggleAppPanel();
		}
		else
		{
			try
			{
				android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, originalBrightnessMode);
				android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, originalBrightness);
				WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
				// Window brightness is a 0 to 1 fraction, so the saved 0 to 255 level is scaled;
				// 128 becomes about 0.5.
				layoutParams.screenBrightness = originalBrightness / 255f;
				getWindow().setAttributes(layoutParams);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// The interstitial is reached only when exitOnBack is false and adShown is true.
			if (exitOnBack)
			{
				showExitDialog();
			}
			else
			{
				if (adShown == false)
				{
					showExitDialog();
				}
				else
				{
					showInterstitialAd();
				}
			}
		}
	}

	// One click handler for every view registered in onCreate, dispatching on view id; locked
	// features set purchaseType and open the purchase panel instead of acting.
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.shutterButtonVideo:
		{
			// Clears any burst progress frame before video toggles.
			setProgressActive(false);
			if (videoUnlocked == false)
			{
				purchaseType = 2;
				toggleAppPanel();
			}
			else
			{
				cameraController.stopPreview();
				burstButton.setEnabled(true);
				burstButton.setBackgroundResource(R.drawable.camera_burst);
				// Before starting, the preview is stopped and a camera is opened for the video
				// preview callback.
				if (!recording)
				{
					cameraController.stopPreview();
					try
					{
						camera = HomeActivity.openCamera();
						videoPreview = new CameraPreviewCallback(this, previewView.getHolder(), camera);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				// Stopping: stop must come before releaseRecorder, which resets and releases the
				// recorder and relocks the camera; releaseCamera then frees the device so the
				// normal preview can restart. Only then is the file handed to the media scanner.
				if (recording)
				{
					AppUtils.showMessage(this, getString(R.string.recording_stop));
					videoButton.setBackgroundResource(R.drawable.video_camera);
					try
					{
						mediaRecorder.stop();
						releaseRecorder();
						releaseCamera();
						recording = false;
						cameraController.startPreview();
					}
					catch (IllegalStateException e)
					{
						e.printStackTrace();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					scanMediaFile(videoPath);
				}
				else
				{
					// Starting: the field camera is released first because prepareVideoRecorder
					// opens the device again, and Camera.open throws while another handle holds
					// it.
					releaseCamera();
					try
					{
						// The start message, the "on" look and the recording state follow only a started recorder.
						if (prepareVideoRecorder())
						{
							mediaRecorder.start();
							AppUtils.showMessage(this, getString(R.string.recording_start));
							videoButton.setBackgroundResource(R.drawable.video_camera_on);
							recording = true;
						}
					}
					catch (IllegalStateException e)
					{
						e.printStackTrace();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			break;
		}
		case R.id.activity_home_btnSetting:
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.in_appView_btnClose:
			toggleAppPanel();
			break;
		case R.id.activity_home_btnRGB:
			if (rgbUnlocked == false)
			{
				purchaseType = 0;
				toggleAppPanel();
			}
			else
			{
				toggleRgbMenu();
			}
			break;
		case R.id.activity_home_btnTimer:
			if (timerUnlocked == false)
			{
				purchaseType = 1;
				toggleAppPanel();
			}
			else
			{
				toggleTimerMenu();
			}
			break;
		// Launches the purchase flow for the SKU that matches purchaseType. Request codes 10003
		// RGB, 10001 timer, 10002 video and 10004 burst are matched back in onActivityResult.
		case R.id.in_appView_llPurchase:
			if (purchaseType == 0)
			{
				try
				{
					if (billingHelper != null)
					{
						billingHelper.dispose();
					}
					billingHelper.launchPurchase(HomeActivity.this, getString(R.string.SKU_RGB_CAMERA_IMAGE), 10003, purchaseFinishListener, "mypurchasetoken");
				}
				catch (Exception e)
				{
					Log.e("launchPurchaseFlow", "" + e);
				}
			}
			else if (purchaseType == 1)
			{
				try
				{
					if (billingHelper != null)
					{
						billingHelper.dispose();
					}
					billingHelper.launchPurchase(HomeActivity.this, getString(R.string.SKU_CAMERA_CAPTURE), 10001, purchaseFinishListener, "mypurchasetoken");
				}
				catch (Exception e)
				{
					Log.e("launchPurchaseFlow", "" + e);
				}
			}
			else if (purchaseType == 2)
			{
				try
				{
					if (billingHelper != null)
					{
						billingHelper.dispose();
					}
					billingHelper.launchPurchase(HomeActivity.this, getString(R.string.SKU_VEDIO_RECORD), 10002, purchaseFinishListener, "mypurchasetoken");
				}
				catch (Exception e)
				{
					Log.e("launchPurchaseFlow", "" + e);
				}
			}
			else if (purchaseType == 3)
			{
				try
				{
					if (billingHelper != null)
					{
						billingHelper.dispose();
					}
					billingHelper.launchPurchase(HomeActivity.this, getString(R.string.SKU_BURST_CAPTURE), 10004, purchaseFinishListener, "mypurchasetoken");
				}
				catch (Exception e)
				{
					Log.e("launchPurchaseFlow", "" + e);
				}
			}

			break;
		// Picking a timer option stores the delay and also starts the countdown right away.
		case R.id.activity_home_txt3Sec:
			setCountdownSeconds(3);
			break;
		case R.id.activity_home_txt5Sec:
			setCountdownSeconds(5);
			break;
		case R.id.activity_home_txt7Sec:
			setCountdownSeconds(7);
			break;
		// Picking a color stores its index, gives the button the matching look and closes the
		// menu.
		case R.id.activity_home_txtR:
			colorIndex = 1;
			rgbButton.setBackgroundResource(R.drawable.timer_r_bg);
			toggleRgbMenu();
			break;
		case R.id.activity_home_txtG:
			colorIndex = 2;
			rgbButton.setBackgroundResource(R.drawable.timer_g_bg);
			toggleRgbMenu();
			break;
		case R.id.activity_home_txtB:
			colorIndex = 3;
			rgbButton.setBackgroundResource(R.drawable.timer_b_bg);
			toggleRgbMenu();
			break;
		case R.id.shutterButtonBurst:
			if (burstUnlocked == false)
			{
				purchaseType = 3;
				toggleAppPanel();
			}
			else
			{
				try
				{
					// Pads the camera frame so the progress bar shows around it.
					setProgressActive(true);
					try
					{
						// A cancelled java.util.Timer cannot be scheduled again, so every burst
						// gets a new Timer and task.
						if (burstTimer != null)
						{
							burstTimer.cancel();
						}
						burstTimer = new Timer();
						burstTask = new TickTimerTask(this);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					colorIndex = 0;
					progressBar.setColor("#FF9a2255");
					// The tick task runs every 10 ms after a 10 ms delay until the burst ends and
					// the timer is cancelled.
					burstTimer.schedule(burstTask, 10, 10);
					burstButton.setEnabled(false);
					burstButton.setBackgroundResource(R.drawable.camera_burst_on);
					burstActive = 1;
					burstCamera = cameraController.getCamera();
					// takePicture needs a running preview; this first shot starts the chain that
					// onPictureTaken continues.
					restartBurstPreview();
					burstCamera.takePicture(null, null, this);
				}
				catch (Exception e)
				{
					// Any failure while starting the burst cancels the tick timer.
					if (burstTimer != null)
					{
						burstTimer.cancel();
					}
					e.printStackTrace();
				}
			}
			break;
		case R.id.libraryButton:
		{
			// Acts only when a DCIM folder exists under storageRoot.
			String dcimPath = storageRoot + File.separator + "DCIM";
			if (new File(dcimPath).exists())
			{
				// Below Jelly Bean a media-mounted broadcast is sent before a viewer is opened;
				// newer versions scan the DCIM folder and leave the next step to
				// MediaScanListener.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				{
					try
					{
						Uri fileUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, fileUri));
						Intent intent1 = new Intent(Intent.ACTION_VIEW);
						intent1.setType("image/*,video/*");
						startActivity(intent1);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					try
					{
						String[] paths=
						{ dcimPath };
						String[] mimeTypes=
						{ "image/*,video/*" };
						MediaScannerConnection.scanFile(this, paths, mimeTypes, new MediaScanListener(this));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			break;
		}
		}
	}

	// Only RESULT_OK results unlock anything. Each request code unlocks its feature and hides the
	// purchase panel if it is still open; the timer and RGB codes also toggle their menus.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == 10001)
			{
				toggleTimerMenu();
				if (purchasePanel.getVisibility() == View.VISIBLE)
				{
					toggleAppPanel();
				}
			}
			if (requestCode == 10002)
			{
				videoButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				videoUnlocked = true;
				if (purchasePanel.getVisibility() == View.VISIBLE)
				{
					toggleAppPanel();
				}
			}
			if (requestCode == 10003)
			{
				toggleRgbMenu();
				if (purchasePanel.getVisibility() == View.VISIBLE)
				{
					toggleAppPanel();
				}
			}
			if (requestCode == 10004)
			{
				burstButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				burstUnlocked = true;
				if (purchasePanel.getVisibility() == View.VISIBLE)
				{
					toggleAppPanel();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The theme is chosen before setContentView so the inflated views use it.
		if (AppUtils.supportsImmersiveMode())
		{
			setTheme(R.style.ImmersiveStickyTheme);
		}
		else
		{
			setTheme(android.R.style.Theme_Black_NoTitleBar);
		}
		setContentView(R.layout.activity_home);
		recording = false;
		context = this;

		progressBar = (SquareProgressBar) findViewById(R.id.activity_home_progress);
		progressBar.setColor("#FF9a2255");
		progressBar.setProgress(0.0);
		progressBar.setWidth(progressWidth);
		progressBar.refresh();
		// A burst cancels and replaces this timer and task before it schedules anything.
		burstTimer = new Timer();
		burstTask = new TickTimerTask(this);
		progressLayout = (RelativeLayout) findViewById(R.id.relative_progress);
		progressLayout.setVisibility(View.GONE);

		try
		{
			storageRoot = Environment.getExternalStorageDirectory().toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		UpdateChecker.init(HomeActivity.this);
		// The banner ad loads now, and an interstitial is prepared for later back presses.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView = (AdView) findViewById(R.id.googleadView);
		adView.setVisibility(View.VISIBLE);

		try
		{
			adView.setAdListener(new HomeAdListener(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		adView.loadAd(adRequest);

		createInterstitialAd();

		previewView = (SurfaceView) findViewById(R.id.cameraView);
		cameraController = CameraPreview.create(this, previewView);
		// Hooks the preview controller runs before and after it starts the camera preview.
		cameraController.setBeforeStartCallback(new HomeUpdateRunnable(this));
		cameraController.setAfterStartCallback(new HomeRefreshRunnable(this));

		cameraContainer = (RelativeLayout) findViewById(R.id.activity_home_relCameraView);

		shutterButton = (ShutterButton) findViewById(R.id.shutterButton);
		shutterButton.setShutterListener(this);
		videoButton = (Button) findViewById(R.id.shutterButtonVideo);
		burstButton = (Button) findViewById(R.id.shutterButtonBurst);

		settingsButton = (Button) findViewById(R.id.activity_home_btnSetting);

		timerLayout = (LinearLayout) findViewById(R.id.activity_home_llTimer);
		rgbLayout = (LinearLayout) findViewById(R.id.activity_home_llRGB);
		captureCountView = (TextView) findViewById(R.id.txtCaptCount);
		timerButton = (Button) findViewById(R.id.activity_home_btnTimer);
		rgbButton = (Button) findViewById(R.id.activity_home_btnRGB);
		timer3View = (TextView) findViewById(R.id.activity_home_txt3Sec);
		timer5View = (TextView) findViewById(R.id.activity_home_txt5Sec);
		timer7View = (TextView) findViewById(R.id.activity_home_txt7Sec);
		countView1 = (TextView) findViewById(R.id.activity_home_txt1);
		countView2 = (TextView) findViewById(R.id.activity_home_txt2);
		countView3 = (TextView) findViewById(R.id.activity_home_txt3);
		countView4 = (TextView) findViewById(R.id.activity_home_txt4);
		countView5 = (TextView) findViewById(R.id.activity_home_txt5);
		countView6 = (TextView) findViewById(R.id.activity_home_txt6);
		countView7 = (TextView) findViewById(R.id.activity_home_txt7);
		colorRView = (TextView) findViewById(R.id.activity_home_txtR);
		colorGView = (TextView) findViewById(R.id.activity_home_txtG);
		colorBView = (TextView) findViewById(R.id.activity_home_txtB);
		purchaseTitleView = (TextView) findViewById(R.id.in_appView_txtPurName);
		purchaseDescView = (TextView) findViewById(R.id.in_appView_txtPurDesc);
		purchaseIconView = (ImageView) findViewById(R.id.in_appView_imgPurType);
		purchaseCloseButton = (Button) findViewById(R.id.in_appView_btnClose);
		purchasePanel = (RelativeLayout) findViewById(R.id.in_appView_relMain);
		purchaseButtonLayout = (LinearLayout) findViewById(R.id.in_appView_llPurchase);
		// Starts with no burst padding and a transparent progress bar.
		setProgressActive(false);

		billingHelper = new BillingHelper(this, getString(R.string.BASE64_PUBLIC_KEY));
		billingHelper.startSetup(new BillingSetupListener(HomeActivity.this));
		// With more than one camera the controller is switched once, and the same flag later picks
		// the front-camera rotations.
		frontCamera = CameraUtils.getNumberOfCameras() > 1;
		if (frontCamera)
		{
			cameraController.switchCamera();
		}
		decorView = getWindow().getDecorView();
		if (AppUtils.supportsImmersiveMode())
		{
			// In immersive mode content draws under translucent system bars, so the bottom bar and
			// the purchase panel are padded by the navigation bar height.
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN);

			SystemBarHelper systemBarHelper = new SystemBarHelper(this);
			findViewById(R.id.camrea_activity_llBottomBar).setPadding(0, 0, 0, systemBarHelper.getConfig().getNavigationBarHeight());
			purchasePanel.setPadding(0, 0, 0, systemBarHelper.getConfig().getNavigationBarHeight());
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Rate prompt bookkeeping: counts launches and stores the first launch time unless the
		// user opted out.
		SharedPreferences prefs = getSharedPreferences("apprater", 0);
		if (prefs.getBoolean("dontshowagain", false) == false)
		{
			SharedPreferences.Editor editor = prefs.edit();
			long launch_count = prefs.getLong("launch_count", 0) + 1;
			editor.putLong("launch_count", launch_count);
			Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
			if (date_firstLaunch == 0)
			{
				date_firstLaunch = System.currentTimeMillis();
				editor.putLong("date_firstlaunch", date_firstLaunch);
			}
			// launch_count is the stored count plus one, so a first run with nothing stored
			// passes; the delay is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which fits in int
			// arithmetic before it is added to the long timestamp.
			if (launch_count >= 1)
			{
				// Ask for a rating three days after the first launch
				if (System.currentTimeMillis() >= date_firstLaunch + (3 * 24 * 60 * 60 * 1000))
				{
					RatePromptHelper.showRatePrompt(this, editor);
				}
			}
			// Writes the count and the first-launch time even when no prompt is shown.
			editor.commit();
		}

		findViewById(R.id.libraryButton).setOnClickListener(HomeActivity.this);
		shutterButton.setImageResource(R.drawable.camera_capture_btn_selector);
		timerButton.setOnClickListener(this);
		rgbButton.setOnClickListener(this);
		videoButton.setOnClickListener(this);
		burstButton.setOnClickListener(this);
		timer3View.setOnClickListener(this);
		timer5View.setOnClickListener(this);
		timer7View.setOnClickListener(this);
		colorRView.setOnClickListener(this);
		colorGView.setOnClickListener(this);
		colorBView.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		purchaseCloseButton.setOnClickListener(this);
		purchaseButtonLayout.setOnClickListener(this);

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			// Cancelling the burst Timer stops its background thread.
			if (burstTimer != null)
			{
				burstTimer.cancel();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		orientationListener.disable();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// A running countdown is dropped: remaining is zeroed and the token bumped so the next
		// posted tick is ignored, and the shutter is re-enabled.
		if (countdownRemaining > 0)
		{
			countdownRemaining = 0;
			countdownToken++;
			setShutterEnabled(true);
		}

		// The preview, recorder, camera and orientation listener are given up so the next onResume
		// can take them again.
		cameraController.stopPreview();
		releaseRecorder();
		releaseCamera();
		orientationListener.disable();
		try
		{
			android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, originalBrightnessMode);
			android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, originalBrightness);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onPictureTaken(byte[] bytes, Camera camera)
	{
		try
		{
			if (minListSize > 1)
			{
				int curSize = pictureList.size();
			}
			try
			{
				// Rotation for the saved image. Portrait modes 1 and 2 swap 90 and 270 for the
				// front camera, so mode 1 gives 270 with the front camera and 90 with the back
				// one; landscape modes 3 and 4 give 0 and 180 for either camera.
				switch (orientationMode)
				{
				case 1:
					if (frontCamera)
					{
						pictureRotation = 270;
					}
					else
					{
						pictureRotation = 90;
					}
					break;
				case 2:
					if (frontCamera)
					{
						pictureRotation = 90;
					}
					else
					{
						pictureRotation = 270;
					}
					break;
				case 3:
					pictureRotation = 0;
					break;
				case 4:
					pictureRotation = 180;
					break;
				}
				try
				{
					// The storage root is created if missing, and saving goes ahead only if it is
					// a directory.
					File testDir = new File(storageRoot);
					if (!testDir.exists())
					{
						testDir.mkdirs();
					}
					if (testDir.isDirectory())
					{
						// The JPEG bytes given to this callback go to SaveImageTask; the button
						// look is reset at the same time.
						new SaveImageTask(this, (byte) 0).execute(new byte[][] { bytes });
						rgbButton.setBackgroundResource(R.drawable.rgb);
						Log.e("", "CountBurst " + burstTaken);
						if (burstActive == 0)
						{

							AppUtils.showMessage(this, getString(R.string.savedPictureMessage));
						}
						else if (burstActive == 1)
						{
							// Burst mode: take the next picture until burstLength pictures are saved
							try
							{
								// Worked count with burstLength 10: after the first save
								// burstTaken is 1 and the next shot is taken; the tenth save makes
								// it 10, which ends the burst and resets the button, the counter
								// and the timer.
								burstTaken++;

								// takePicture leaves the preview stopped, so it is restarted
								// before the next shot.
								restartBurstPreview();
								if (burstTaken < burstLength)
								{
									burstCamera.takePicture(null, null, HomeActivity.this);
								}
								else
								{
									burstButton.setEnabled(true);
									AppUtils.showMessage(this, getString(R.string.savedPictureMessage));
									burstButton.setBackgroundResource(R.drawable.camera_burst);
									burstTaken = 0;
									setProgressActive(false);

									try
									{
										progressBar.setColor("#00000000");
										if (burstTimer != null)
										{
											burstTimer.cancel();
										}
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
							}
							catch (Exception e)
							{
								Log.d("", "Error starting preview: " + e.toString());
								burstButton.setEnabled(true);
								burstButton.setBackgroundResource(R.drawable.camera_burst);

							}
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				catch (OutOfMemoryError e)
				{
					e.printStackTrace();
				}
			}
			catch (Exception e)
			{
				// A failure in rotation or saving drops the countdown delay and re-enables both
				// buttons.
				timerSeconds = 0;
				e.printStackTrace();
				shutterButton.setEnabled(true);
				burstButton.setEnabled(true);
				burstButton.setBackgroundResource(R.drawable.camera_burst);
			}
			// The shutter is re-enabled after every picture, burst or not.
			setShutterEnabled(true);
			// Outside a burst the preview is restarted here; during a burst restartBurstPreview
			// has already done it.
			if (burstActive == 0)
			{
				camera.startPreview();
				this.camera = camera;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			// Saves the current brightness level and mode, then forces manual mode at level 255
			// for the system and for this window (255 / 255f = 1.0). Only a missing setting is
			// caught here.
			originalBrightness = android.provider.Settings.System.getInt(getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
			originalBrightnessMode = android.provider.Settings.System.getInt(getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, originalBrightnessMode);
			android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
					android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 255);
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			layoutParams.screenBrightness = 255 / 255f;
			getWindow().setAttributes(layoutParams);
		}
		catch (Settings.SettingNotFoundException e)
		{
			e.printStackTrace();
		}

		progressLayout.setVisibility(View.GONE);
		// onStop drops the interstitial, so it is rebuilt here when adShown is set.
		if (adShown == true)
		{
			createInterstitialAd();
		}
		try
		{
			cameraController.startPreviewIfReady();
			DeviceUtils.setLowProfile(previewView);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// A new orientation listener is made on every resume and disabled again in onPause.
		orientationListener = new RotationListener(this, HomeActivity.this);
		orientationListener.enable();

		try
		{
			// Frees any leftover recorder or video camera and resets the burst state, so the burst
			// button starts enabled with no progress shown.
			releaseRecorder();
			releaseCamera();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		burstButton.setEnabled(true);
		burstButton.setBackgroundResource(R.drawable.camera_burst);
		burstTaken = 0;
		setProgressActive(false);
		try
		{
			progressBar.setColor("#00000000");
			if (burstTimer != null)
			{
				burstTimer.cancel();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		try
		{
			progressLayout.setVisibility(View.GONE);
			// Drops the interstitial reference; onResume rebuilds it only when adShown is true.
			if (interstitialAd != null)
			{
				interstitialAd = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Re-apply the immersive system UI flags when the window regains focus
		if (hasFocus && AppUtils.supportsImmersiveMode())
		{
			// Uses the sticky immersive flag here, while onCreate sets the plain immersive one.
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	// Asks the media scanner by broadcast to index one file so a finished video appears in
	// galleries; failures are only logged.
	void scanMediaFile(String filePath)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(new File(filePath)));
			sendBroadcast(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Each posted tick is built with the token current at posting time, so onCountdownTick can
	// tell stale ticks from live ones.
	private Runnable createCountdownTask(int token)
	{
		return new CountdownTickRunnable(this, token);
	}

	private void setShutterEnabled(boolean enabled)
	{
		shutterButton.setEnabled(enabled);
	}

	// Shows one count view per second of the delay (3 shows views 1 to 3, 5 shows 1 to 5, 7 shows
	// all) and starts the countdown at once. Any other value leaves the views as they are, and 0
	// stores no delay and starts nothing.
	private void setCountdownSeconds(int seconds)
	{
		burstActive = 0;
		timerLayout.setVisibility(View.GONE);
		timerSeconds = seconds;
		if (timerSeconds == 3)
		{
			countView1.setVisibility(View.VISIBLE);
			countView2.setVisibility(View.VISIBLE);
			countView3.setVisibility(View.VISIBLE);
			countView4.setVisibility(View.GONE);
			countView5.setVisibility(View.GONE);
			countView6.setVisibility(View.GONE);
			countView7.setVisibility(View.GONE);
		}
		else if (timerSeconds == 5)
		{
			countView1.setVisibility(View.VISIBLE);
			countView2.setVisibility(View.VISIBLE);
			countView3.setVisibility(View.VISIBLE);
			countView4.setVisibility(View.VISIBLE);
			countView5.setVisibility(View.VISIBLE);
			countView6.setVisibility(View.GONE);
			countView7.setVisibility(View.GONE);
		}
		else if (timerSeconds == 7)
		{
			countView1.setVisibility(View.VISIBLE);
			countView2.setVisibility(View.VISIBLE);
			countView3.setVisibility(View.VISIBLE);
			countView4.setVisibility(View.VISIBLE);
			countView5.setVisibility(View.VISIBLE);
			countView6.setVisibility(View.VISIBLE);
			countView7.setVisibility(View.VISIBLE);
		}
		if (timerSeconds != 0)
		{
			advanceCountdown();
		}
	}

	// On, it pads the camera frame by the amount ProgressDimensions computes from the bar width so
	// the bar shows around it. Off, it resets the burst count, makes the bar transparent, cancels
	// the tick timer and removes the padding; errors on the way off are ignored.
	private void setProgressActive(boolean active)
	{
		if (active)
		{
			int padding = ProgressDimensions.computePadding(progressWidth, HomeActivity.this);
			cameraContainer.setPadding(padding, padding, padding, padding);
		}
		else
		{
			burstTaken = 0;
			try
			{
				progressBar.setColor("#00000000");
				if (burstTimer != null)
				{
					burstTimer.cancel();
				}
			}
			catch (Exception e)
			{
			}
			cameraContainer.setPadding(0, 0, 0, 0);
		}
	}

	// When the panel is GONE it is filled for purchaseType and slid in; in any other state it is
	// slid out, and its visibility is not changed here.
	private void toggleAppPanel()
	{
		if (purchasePanel.getVisibility() == View.GONE)
		{
			if (purchaseType == 0)
			{
				purchaseIconView.setImageResource(R.drawable.inapp_rgb);
				purchaseTitleView.setText(getString(R.string.rgb));
				purchaseDescView.setText(getString(R.string.rgb_descc));
			}
			else if (purchaseType == 1)
			{
				purchaseIconView.setImageResource(R.drawable.inapp_timer);
				purchaseTitleView.setText(getString(R.string.self_timer));
				purchaseDescView.setText(getString(R.string.self_timer_desc));
			}
			else if (purchaseType == 2)
			{
				purchaseIconView.setImageResource(R.drawable.inapp_video);
				purchaseTitleView.setText(getString(R.string.video));
				purchaseDescView.setText(getString(R.string.video_desc));
			}
			else if (purchaseType == 3)
			{
				purchaseIconView.setImageResource(R.drawable.inapp_burst);
				purchaseTitleView.setText(getString(R.string.burst));
				purchaseDescView.setText(getString(R.string.burst_desc));
			}
			purchasePanel.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_bottom);
			animation.setAnimationListener(new EmptyAnimationListener(HomeActivity.this));
			purchasePanel.startAnimation(animation);
		}
		else
		{
			Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_bottom);
			animation.setAnimationListener(new HideOnAnimationEndListener(HomeActivity.this));
			purchasePanel.startAnimation(animation);
		}
	}

	// Static helpers that take the activity: resetAdState builds a new interstitial, and
	// updateAfterAd makes every later back press go to the exit dialog.
	static void resetAdState(HomeActivity activity)
	{
		activity.createInterstitialAd();
	}

	static void updateAfterAd(HomeActivity activity)
	{
		activity.exitOnBack = true;
	}

	public final void showAdView()
	{
		adView.setVisibility(View.VISIBLE);
	}

	// Replaces interstitialAd with a new ad, attaches its listener and starts loading it. Each
	// step only logs its failure, so the field can hold an ad that never loads.
	private void createInterstitialAd()
	{
		Log.d("AddMOb", "creatAdmob");
		try
		{
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.ad_unit_id_full));
			try
			{
				interstitialAd.setAdListener(new HomeInterstitialListener(this));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	// With no delay it goes straight to autofocus. Otherwise remaining starts one above the delay,
	// and the first tick is posted a second later under a new token while the shutter is disabled.
	// For 3: remaining is 4, ticks bring it to 3, 2, 1 and 0 while hiding views 3, 2 and 1, and
	// the fifth tick, about five seconds in, finds 0 and focuses.
	private void advanceCountdown()
	{
		if (timerSeconds == 0)
		{
			requestAutoFocus();
		}
		else
		{
			int token = timerSeconds + 1;
			try
			{
				countdownRemaining = token;
				hideCountdownStep();

				countdownToken++;
				handler.postDelayed(createCountdownTask(countdownToken), 1000);
				setShutterEnabled(false);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	// Hides the count view whose number equals countdownRemaining; 0, 8 or any other value hides
	// nothing.
	private void hideCountdownStep()
	{
		if (countdownRemaining == 7)
		{
			countView7.setVisibility(View.GONE);
		}
		else if (countdownRemaining == 6)
		{
			countView6.setVisibility(View.GONE);
		}
		else if (countdownRemaining == 5)
		{
			countView5.setVisibility(View.GONE);
		}
		else if (countdownRemaining == 4)
		{
			countView4.setVisibility(View.GONE);
		}
		else if (countdownRemaining == 3)
		{
			countView3.setVisibility(View.GONE);
		}
		else if (countdownRemaining == 2)
		{
			countView2.setVisibility(View.GONE);
		}
		else if (countdownRemaining == 1)
		{
			countView1.setVisibility(View.GONE);
		}
	}

	// Starts a still shot: autofocus calls back onAutoFocus, which takes the picture. If getting
	// the camera or starting autofocus throws, the preview is restarted on the field camera when
	// one exists, and the shutter is re-enabled.
	private void requestAutoFocus()
	{
		try
		{
			pictureList = new ArrayList<Bitmap>();
			cameraController.getCamera().autoFocus(this);
		}
		catch (Exception e)
		{
			if (camera != null)
				camera.startPreview();
			shutterButton.setEnabled(true);
		}
	}

	// Burst shots restart the preview between frames because takePicture stops it; a null burst
	// camera is skipped.
	private void restartBurstPreview()
	{

		if (burstCamera != null)
		{
			burstCamera.startPreview();
		}

	}

	// Opens the camera with id CAMERA_FACING_FRONT when the device has more than one, otherwise
	// the default camera; any exception, such as the device being held elsewhere, yields null.
	private static Camera openCamera()
	{
		Camera c = null;
		try
		{
			if (CameraUtils.getNumberOfCameras() > 1)
			{
				c = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
			}
			else
			{
				c = Camera.open();
			}
		}
		catch (Exception e)
		{
		}
		return c;
	}

	// Returns true only when the recorder reached the prepared state; the caller starts it. The
	// camera is opened, rotated, unlocked and handed to a new MediaRecorder. Sources are set
	// before the profile, the frame rate and output file after it, and prepare comes last, the
	// order MediaRecorder requires. If prepare throws, the recorder is released and false
	// returned.
	private boolean prepareVideoRecorder()
	{
		boolean prepared = false;

		camera = openCamera();
		if (camera == null)
		{
			return prepared;
		}

		Camera.CameraInfo info = new Camera.CameraInfo();
		if (CameraUtils.getNumberOfCameras() > 1)
		{
			Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
		}
		else
		{
			Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
		}
		// Display rotation is 90 in every mode except mode 4 with the front camera, which gets
		// 270.
		int camerarotation = 0;
		switch (orientationMode)
		{
		case 1:
			camerarotation = 90;
			break;
		case 2:
			if (frontCamera)
			{
				camerarotation = 90;
			}
			else
			{
				camerarotation = 90;
			}
			break;
		case 3:
			if (frontCamera)
			{
				camerarotation = 90;
			}
			else
			{
				camerarotation = 90;
			}
			break;
		case 4:
			if (frontCamera)
			{
				camerarotation = 270;
			}
			else
			{
				camerarotation = 90;
			}
			break;
		}
		camera.setDisplayOrientation(camerarotation);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
		{
			camera.startPreview();
		}
		mediaRecorder = new MediaRecorder();
		// unlock lets MediaRecorder drive the camera; releaseRecorder locks it again.
		camera.unlock();
		mediaRecorder.setCamera(camera);
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		// The low-quality profile fixes the output format and encoders; the frame rate set after
		// it overrides the profile's rate with 15.
		mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
		mediaRecorder.setVideoFrameRate(15);
		File testDir = new File(storageRoot + File.separator + "DCIM");
		if (!testDir.exists())
		{
			testDir.mkdirs();
		}
		// Each recording goes under DCIM as the app name, an underscore and the current
		// millisecond time, ending in .mp4.
		videoPath = storageRoot + File.separator + "DCIM" + File.separator + getString(R.string.app_name) + "_"
				+ System.currentTimeMillis() + ".mp4";
		mediaRecorder.setOutputFile(videoPath);
		// Rotation stored in the video file for the current device orientation
		int angle = 0;
		switch (orientationMode)
		{
		case 1:
			if (frontCamera)
			{
				angle = 270;
			}
			else
			{
				angle = 180;
			}
			break;
		case 2:
			if (frontCamera)
			{
				angle = 90;
			}
			else
			{
				angle = 0;
			}
			break;
		case 3:
			if (frontCamera)
			{
				angle = 0;
			}
			else
			{
				angle = 90;
			}
			break;
		case 4:
			if (frontCamera)
			{
				angle = 180;
			}
			else
			{
				angle = 270;
			}
			break;
		}
		mediaRecorder.setOrientationHint(angle);
		mediaRecorder.setPreviewDisplay(previewView.getHolder().getSurface());
		try
		{
			mediaRecorder.prepare();
			prepared = true;
		}
		catch (IllegalStateException e)
		{
			releaseRecorder();
		}
		catch (IOException e)
		{
			releaseRecorder();
		}
		return prepared;
	}

	private void releaseRecorder()
	{
		try
		{
			// Reset then release frees the recorder, after which the camera lock is taken back.
			// The button look and the recording flag are reset even when no recorder existed.
			if (mediaRecorder != null)
			{
				mediaRecorder.reset();
				mediaRecorder.release();
				mediaRecorder = null;
				camera.lock();
			}
			videoButton.setBackgroundResource(R.drawable.video_camera);
			recording = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Frees the separately opened camera; any exception is swallowed, so lifecycle callers are not
	// interrupted here.
	private void releaseCamera()
	{
		try
		{
			if (camera != null)
			{
				camera.release();
				camera = null;
			}
		}
		catch (Exception e)
		{
		}
	}

	// Marks the timer as unlocked, drops the lock icon and shows or hides the timer menu;
	// onActivityResult uses it as the unlock path after a purchase.
	public final void toggleTimerMenu()
	{
		timerButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		timerUnlocked = true;
		LinearLayout timerLayout = this.timerLayout;
		if (timerLayout.getVisibility() == View.VISIBLE)
		{
			timerLayout.setVisibility(View.GONE);
		}
		else
		{
			timerLayout.setVisibility(View.VISIBLE);
		}
	}

	// Ticks with an old token are ignored. A tick that finds remaining already at 0 focuses;
	// otherwise remaining drops by one, the matching view is hidden and the next tick is posted
	// with the same token. After the focus tick remaining is -1, which posts nothing more.
	public final void onCountdownTick(int token)
	{
		if (token == countdownToken)
		{
			boolean complete = countdownRemaining == 0;
			countdownRemaining--;
			if (complete)
			{
				requestAutoFocus();
			}
			else if (countdownRemaining >= 0)
			{
				hideCountdownStep();
				handler.postDelayed(createCountdownTask(token), 1000);
			}
		}
	}

	// Posts one step a second later on a new Handler bound to the calling thread, carrying the
	// view, the seconds and the dialog.
	public final void dismissDialogLater(final TextView textView, final int seconds, final Dialog dialog)
	{
		new Handler().postDelayed(new CountdownRunnable(HomeActivity.this, seconds, textView, dialog), 1000);
	}

	@Override
	public final void onPressedChanged(boolean pressed)
	{
		shutterButton.setImageResource(pressed ? R.drawable.camera_icon_on : R.drawable.camera_icon);
	}

	public final void clearTimerIcon()
	{
		timerButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	// unlockVideo and unlockBurst open the gate and drop the lock icon; the clear methods only
	// drop the icon and leave the gate as it is.
	public final void unlockVideo()
	{
		videoUnlocked = true;
		videoButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	public final void clearVideoIcon()
	{
		videoButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	// Like toggleTimerMenu, it unlocks RGB every time it runs, so any caller also opens that gate.
	public final void toggleRgbMenu()
	{
		rgbUnlocked = true;
		rgbButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		LinearLayout rgbLayout = this.rgbLayout;
		if (rgbLayout.getVisibility() == View.VISIBLE)
		{
			rgbLayout.setVisibility(View.GONE);
		}
		else
		{
			rgbLayout.setVisibility(View.VISIBLE);
		}
	}

	public final void clearRgbIcon()
	{
		rgbButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	public final void unlockBurst()
	{
		burstUnlocked = true;
		burstButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	public final void clearBurstIcon()
	{
		burstButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	// Builds a non-cancelable, transparent dialog with both buttons hidden and "3 sec" shown, then
	// hands it to dismissDialogLater with 3 seconds. The system title divider is looked up by name
	// and recoloured only when it is found.
	public final void showExitDialog()
	{
		Dialog dialog = new Dialog(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.dialog_exit_app, null);
		final TextView textView = (TextView) layout.findViewById(R.id.dialog_update_version_txtDetail);
		textView.setText("3 sec");
		final Button btnLater = (Button) layout.findViewById(R.id.dialog_update_version__btnLater);
		btnLater.setText("Yes");
		btnLater.setVisibility(View.GONE);
		final Button btnOk = (Button) layout.findViewById(R.id.dialog_update_version__btnOk);
		btnOk.setText("No");
		btnOk.setVisibility(View.GONE);
		int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		View divider = dialog.findViewById(dividerId);
		if (divider != null)
		{
			divider.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(layout);
		dialog.show();
		dialog.setCancelable(false);
		dismissDialogLater(textView, 3, dialog);
	}

	// Posts AdShowRunnable at once when adShown is set and after 2000 ms otherwise; onBackPressed
	// calls it only with adShown true, so the delay there is 0.
	public final void showInterstitialAd()
	{
		Log.d("AddMOb", "showAdmob");
		try
		{
			Handler handler = new Handler();
			handler.postDelayed(new AdShowRunnable(this), adShown ? 0 : 2000);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// The first call caches the preview view's current width and height, and later calls reuse
	// them even if the view changes size; before layout both values are 0.
	public final void startCameraPreview()
	{
		int framingRectWidth = 0;
		int framingRectHeight = 0;
		if (previewSize == null)
		{
			previewSize = new int[]
			{ previewView.getWidth(), previewView.getHeight() };
		}
		framingRectWidth = previewSize[0];
		framingRectHeight = previewSize[1];
		cameraController.setPreviewSize(framingRectWidth, framingRectHeight);
		CameraUtils.configurePictureSize(cameraController.getCamera(), HomeActivity.this);
	}

	public final void readPreviewSize()
	{
		Camera c = cameraController.getCamera();
		Camera.Parameters cParams = c.getParameters();
		Camera.Size size = cParams.getPreviewSize();
	}

	// Clears any burst state, disables the shutter until the picture or a failure re-enables it,
	// and then runs the countdown or takes the shot at once.
	@Override
	public final void onShutterClick()
	{
		burstButton.setEnabled(true);
		burstButton.setBackgroundResource(R.drawable.camera_burst);
		setProgressActive(false);
		burstActive = 0;
		shutterButton.setEnabled(false);
		advanceCountdown();
	
	}

}
