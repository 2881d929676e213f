/*
 * Robolectric tests that take HomeActivity through its lifecycle and check photos, the self-timer,
 * the colour filter, burst, video, the gallery, the back-press exit and screen brightness. The
 * JpegCamera shadow makes every picture a real JPEG, and lets a test make opening or previewing
 * fail. setUp makes the JPEG and registers a back camera 0 and a front camera 1. start marks the
 * requested SKUs owned in StoreStandIn, builds the activity, makes later AsyncTasks run inline and
 * reports a preview surface. Static state in JpegCamera and StoreStandIn is cleared after each
 * test.
 */
package com.talribex.selfshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import store.StoreStandIn;

/**
 * HomeActivity as the app starts it, on a device with a back and a front camera whose pictures
 * are real JPEGs that the test makes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HomeActivityTest.JpegCamera.class)
public class HomeActivityTest {

    /**
     * Hands the picture callback {@link #jpeg} instead of Robolectric's empty picture; a camera
     * held elsewhere refuses to open, and a preview can fail to start.
     */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Set again in each setUp; every capture hands over these same bytes.
         */
        static byte[] jpeg;
        /**
         * Failure switches for the next open and startPreview calls; ownNothing turns both off
         * after each test.
         */
        static boolean heldElsewhere, previewFails;
        /**
         * The camera from the last successful open, kept so a test can still check it after the
         * activity has dropped its reference.
         */
        static Camera lastOpened;
        /**
         * The Camera this shadow belongs to, passed to the picture callback as the camera that
         * took the picture.
         */
        @RealObject Camera real;

        @Implementation
        protected static Camera open(int cameraId) {
            if (heldElsewhere) {
                // Thrown before anything is opened, so with this switch on no Camera exists to
                // release.
                throw new RuntimeException("Fail to connect to camera service");
            }
            // Delegating to ShadowCamera keeps the opened id recorded for getLastOpenedCameraId.
            return lastOpened = ShadowCamera.open(cameraId);
        }

        @Override
        @Implementation
        protected void startPreview() {
            if (previewFails) {
                // Thrown before ShadowCamera marks the preview as running, so isPreviewing stays
                // false.
                throw new RuntimeException("startPreview failed");
            }
            super.startPreview();
        }

        @Override
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback callback) {
            // each capture takes its time, so burst names differ
            idleMainLooper(1, TimeUnit.SECONDS);
            // Only the JPEG callback runs; the shutter and raw callbacks are never called. The
            // idle above has already run any main-looper tasks that fell due in that second.
            callback.onPictureTaken(jpeg, real);
        }
    }

    ActivityController<HomeActivity> controller;
    HomeActivity home;
    File root;

    @Before
    public void setUp() {
        // A picture of one solid colour, so every pixel of a saved photo comes from the same
        // source value.
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 100, 50));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps JPEG loss small; the colour test still allows 6 levels of error in
        // red.
        picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        JpegCamera.jpeg = out.toByteArray();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The only two cameras; the first test expects the activity to open id 1, the front one.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // Brightness 100 in automatic mode is the device setting that the tests expect back when
        // the activity is left or back is pressed.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // Gives the activity an accelerometer to register with; the first test counts the
        // listeners held by SensorManager.
        shadowOf(app().getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @After
    public void ownNothing() {
        // StoreStandIn ownership is static, so a SKU owned in one test would otherwise unlock
        // features in the next.
        StoreStandIn.reset();
        JpegCamera.heldElsewhere = JpegCamera.previewFails = false;
    }

    void start(String... owned) {
        // Owned before the activity is built, so billing finds them during startup.
        for (String sku : owned) {
            StoreStandIn.setOwned(sku);
        }
        // setup takes the activity through create, start, postCreate, resume and visible, in that
        // order.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Set after setup, so AsyncTasks executed from here on run inline on the calling thread
        // instead of on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SurfaceView preview = home.findViewById(R.id.cameraView);
        // Robolectric gives the SurfaceView no real surface; emitting a 320 by 240 surfaceChanged
        // runs the surface callbacks as on a device, and the idle then runs whatever they posted.
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(0, 320, 240);
        shadowMainLooper().idle();
        // Photos are looked for directly in this folder, and DCIM is made under it.
        root = new File(HomeActivity.storageRoot);
    }

    Button button(int id) {
        return home.findViewById(id);
    }

    int brightness() throws Exception {
        return Settings.System.getInt(home.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
    }

    int brightnessMode() throws Exception {
        return Settings.System.getInt(home.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
    }

    File[] saved() {
        // Only .png files directly in root count; DCIM and the videos in it are not searched.
        File[] files = root.listFiles((dir, name) -> name.endsWith(".png"));
        // listFiles returns null when root does not exist, which counts as no photos.
        return files == null ? new File[0] : files;
    }

    boolean shows(View view, int drawable) {
        // Requires the background to be a BitmapDrawable; sameAs compares size, config and every
        // pixel with the decoded resource, which NATIVE graphics mode makes real.
        Bitmap shown = ((BitmapDrawable) view.getBackground()).getBitmap();
        return shown.sameAs(BitmapFactory.decodeResource(home.getResources(), drawable));
    }

    void takePhoto() {
        // The click alone does not shoot: the photo is expected only after focus succeeds, and the
        // idle lets the main looper finish the capture before files are checked.
        home.shutterButton.performClick();
        Camera camera = home.cameraController.getCamera();
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        shadowMainLooper().idle();
    }

    @Test
    public void homeOpensWithItsViewsCameraBrightnessAndLockedFeatures() throws Exception {
        start();
        // Reflection checks every View-typed field of HomeActivity, so a view left unbound after
        // startup fails with its field name.
        for (Field field : HomeActivity.class.getDeclaredFields()) {
            if (View.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                assertNotNull(field.getName(), field.get(home));
            }
        }
        // The activity opens the front camera, id 1, at start.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(home.cameraController.getCamera()).isPreviewing());
        // 255 is the top of the brightness range, set while the activity is in front.
        assertEquals(255, brightness());
        // With nothing owned, these four feature buttons are expected to have no top compound
        // drawable.
        for (int id : new int[] {R.id.activity_home_btnTimer, R.id.activity_home_btnRGB, R.id.shutterButtonVideo, R.id.shutterButtonBurst}) {
            assertNull(button(id).getCompoundDrawables()[1]);
        }
        // A locked feature opens the purchase panel instead of its own menu.
        button(R.id.activity_home_btnTimer).performClick();
        assertEquals(View.VISIBLE, home.purchasePanel.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.activity_home_llTimer).getVisibility());
        assertEquals(View.GONE, home.progressLayout.getVisibility());
        assertTrue(home.orientationListener instanceof RotationListener);
        home.orientationListener.onOrientationChanged(180);
        assertEquals(2, home.orientationMode);
        // 45 leaves the mode set by 180 in place, while -1 changes it.
        home.orientationListener.onOrientationChanged(45);
        assertEquals(2, home.orientationMode);
        home.orientationListener.onOrientationChanged(-1);
        assertEquals(1, home.orientationMode);

        // left by home: the device's brightness and mode come back, and only a new listener runs
        controller.pause().stop();
        // Leaving the activity restores the device's own level and automatic mode.
        assertEquals(100, brightness());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, brightnessMode());
        controller.restart().resume();
        // Coming back sets full brightness again.
        assertEquals(255, brightness());
        // One listener after stopping and restarting shows that the first one was removed when the
        // activity was left.
        assertEquals(1, shadowOf(home.getSystemService(SensorManager.class)).getListeners().size());
    }

    @Test
    public void shutterSavesARotatedPngAndEnablesTheControls() throws Exception {
        start();
        takePhoto();
        File[] files = saved();
        assertEquals(1, files.length);
        // Eight digits, an underscore, six digits, then .png.
        assertTrue(files[0].getName(), files[0].getName().matches("IMG_\\d{8}_\\d{6}\\.png"));
        Bitmap png = BitmapFactory.decodeFile(files[0].getPath());
        // 40 by 20 turned on its side is 20 by 40; the expected 10 by 20 is that at half size.
        assertEquals(10, png.getWidth());
        assertEquals(20, png.getHeight());
        assertEquals(home.getString(R.string.savedPictureMessage), ShadowToast.getTextOfLatestToast());
        // The first broadcast names the saved file in its data.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(files[0].getPath(), scan.getData().getPath());
        // Enabled again once the save is done, so another shot can start.
        assertTrue(home.shutterButton.isEnabled());

        // With mode 3 the expected width is half the JPEG's 40, so the picture is halved but not
        // turned.
        home.orientationMode = 3;
        // With the first file deleted, saved()[0] is the second photo.
        files[0].delete();
        takePhoto();
        assertEquals(40 / 2, BitmapFactory.decodeFile(saved()[0].getPath()).getWidth());
    }

    @Test
    public void selfTimerHidesACountViewEachSecondThenShoots() {
        // Owning this SKU lets the 3-second option run instead of opening the purchase panel.
        start(app().getString(R.string.SKU_CAMERA_CAPTURE));
        home.findViewById(R.id.activity_home_txt3Sec).performClick();
        int[] counts = {R.id.activity_home_txt3, R.id.activity_home_txt2, R.id.activity_home_txt1};
        // Each count view is visible at the start of its second and gone once that second has
        // passed: 3, then 2, then 1.
        for (int i = 0; i < counts.length; i++) {
            assertEquals(View.VISIBLE, home.findViewById(counts[i]).getVisibility());
            idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(View.GONE, home.findViewById(counts[i]).getVisibility());
        }
        Camera camera = home.cameraController.getCamera();
        // Three seconds in there is no autofocus yet; the request is expected two seconds later,
        // five seconds after the click.
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());
        idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        // Focus success completes the shot and the photo is saved.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        shadowMainLooper().idle();
        assertEquals(1, saved().length);

        // left mid-countdown, the shutter runs the timer again for as long, not a second longer
        home.findViewById(R.id.activity_home_txt3Sec).performClick();
        // Leaving stops the countdown part-way, with the 3-second option still chosen.
        controller.pause().stop();
        controller.restart().resume();
        home.shutterButton.performClick();
        // Five one-second steps, the same time the first run took before autofocus.
        for (int second = 0; second < 5; second++) {
            idleMainLooper(1, TimeUnit.SECONDS);
        }
        // Asks the camera that the controller holds now, after the restart.
        assertTrue(shadowOf(home.cameraController.getCamera()).hasRequestedAutoFocus());
    }

    @Test
    public void colourFilterTintsTheNextPhoto() {
        start(app().getString(R.string.SKU_RGB_CAMERA_IMAGE));
        // an owned feature's menu opens when billing restores it
        assertEquals(View.VISIBLE, home.findViewById(R.id.activity_home_llRGB).getVisibility());
        home.findViewById(R.id.activity_home_txtR).performClick();
        // The RGB button now shows R's background, and the menu has closed.
        assertTrue(shows(button(R.id.activity_home_btnRGB), R.drawable.timer_r_bg));
        assertEquals(View.GONE, home.findViewById(R.id.activity_home_llRGB).getVisibility());
        takePhoto();
        // (5, 10) is the centre of the 10 by 20 PNG.
        int pixel = BitmapFactory.decodeFile(saved()[0].getPath()).getPixel(5, 10);
        // The source red is 200; red is expected near 100, within 6 for JPEG loss, with green and
        // blue removed.
        assertEquals(100, Color.red(pixel), 6);
        assertEquals(0, Color.green(pixel));
        assertEquals(0, Color.blue(pixel));
        // The colour choice is back at 0 after the shot, so the filter tints one photo only.
        assertEquals(0, home.colorIndex);
    }

    @Test
    public void burstTakesTenPhotosRoundAProgressBorder() {
        start(app().getString(R.string.SKU_BURST_CAPTURE));
        Button burst = button(R.id.shutterButtonBurst);
        // One click and one idle run the whole burst, since each JpegCamera capture moves the
        // clock a second.
        burst.performClick();
        shadowMainLooper().idle();
        File[] files = saved();
        assertEquals(10, files.length);
        for (File file : files) {
            // Thirteen digits in the name; each capture's extra second keeps the names distinct.
            assertTrue(file.getName(), file.getName().matches("IMG_\\d{13}\\.png"));
        }
        // After the burst the button is enabled and shows its idle image again.
        assertTrue(burst.isEnabled());
        assertTrue(shows(burst, R.drawable.camera_burst));
        // The camera view's top padding is back to 0.
        assertEquals(0, home.findViewById(R.id.activity_home_relCameraView).getPaddingTop());
    }

    @Test
    public void videoButtonStartsAndStopsARecording() {
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
                ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_LOW, 2, 1, 2, 100, 15, 176, 144, 2, 12, 1));
        start(app().getString(R.string.SKU_VEDIO_RECORD));
        Button video = button(R.id.shutterButtonVideo);
        video.performClick();
        // The first click starts recording: the flag is set, the start toast shows and the button
        // shows its on image.
        assertTrue(home.recording);
        assertEquals(home.getString(R.string.recording_start), ShadowToast.getTextOfLatestToast());
        assertTrue(shows(video, R.drawable.video_camera_on));
        // The second click stops recording and shows the stop toast.
        video.performClick();
        assertFalse(home.recording);
        assertEquals(home.getString(R.string.recording_stop), ShadowToast.getTextOfLatestToast());
        // The first broadcast names the recording: an .mp4 under storageRoot/DCIM.
        String path = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getData().getPath();
        assertTrue(path, path.startsWith(HomeActivity.storageRoot + "/DCIM/") && path.endsWith(".mp4"));
    }

    @Test
    public void aFailingCameraIsReleasedAndVideoDoesNotStartWithoutOne() {
        // Every preview start fails from here on, including the one during startup.
        JpegCamera.previewFails = true;
        start(app().getString(R.string.SKU_VEDIO_RECORD));
        // After the failed preview the controller holds no camera, and the camera opened for it
        // was released.
        assertNull(home.cameraController.getCamera());
        assertTrue(shadowOf(JpegCamera.lastOpened).isReleased());

        // Opening now throws too, so the video click cannot get a camera.
        JpegCamera.heldElsewhere = true;
        Button video = button(R.id.shutterButtonVideo);
        video.performClick();
        assertFalse(home.recording);
        assertFalse(shows(video, R.drawable.video_camera_on));
        // No toast has been shown in this test at all, neither the start message nor any other.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void libraryScansDcimThenOpensTheGallery() {
        start();
        button(R.id.libraryButton).performClick();
        // Before DCIM exists, the click scans nothing.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        File dcim = new File(root, "DCIM");
        dcim.mkdirs();
        button(R.id.libraryButton).performClick();
        // Once DCIM exists, its path is handed to the scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(dcim.getPath()));
        // The shadow records the path without finishing the scan, so no gallery has opened yet;
        // the test completes the scan by calling MediaScanListener itself.
        assertNull(shadowOf(home).getNextStartedActivity());
        new MediaScanListener(home).onScanCompleted(dcim.getPath(), null);
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gallery.getAction());
        assertEquals("image/*,video/*", gallery.getType());
    }

    @Test
    public void backRestoresBrightnessAndCountsDownToExit() throws Exception {
        start();
        home.onBackPressed();
        // Back restores the device's brightness and mode at once, before the exit countdown ends.
        assertEquals(100, brightness());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, brightnessMode());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView count = dialog.findViewById(R.id.dialog_update_version_txtDetail);
        // The dialog counts 3, 2, 1 seconds, one per second, and the activity finishes only after
        // the third.
        for (String text : new String[] {"3 sec", "2 sec", "1 sec"}) {
            assertEquals(text, count.getText().toString());
            assertFalse(home.isFinishing());
            idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(home.isFinishing());
    }

    @Test
    public void shutterSwapsItsImageWhilePressed() {
        start();
        home.shutterButton.setPressed(true);
        // The pressed state shows camera_icon_on straight away.
        assertEquals(R.drawable.camera_icon_on, shadowOf(home.shutterButton.getDrawable()).getCreatedFromResId());
        home.shutterButton.setPressed(false);
        // The idle before the check lets the image switch back through the main looper.
        shadowMainLooper().idle();
        assertEquals(R.drawable.camera_icon, shadowOf(home.shutterButton.getDrawable()).getCreatedFromResId());
    }

    static android.content.Context app() {
        // The Robolectric application, used for string resources and system services when home may
        // not exist yet.
        return RuntimeEnvironment.getApplication();
    }
}
