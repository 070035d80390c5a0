/*
 * Covers logging in to the website by scan. The scan button starts CaptureActivity for a result,
 * the capture screen decodes a QR camera frame and returns it, and MainActivity's result handler
 * sends the code to the stub server. The first test runs the whole path with a built preview
 * frame. The second feeds results straight to MainActivity to check the refusals. Both tests grant
 * camera and storage permissions before tapping the scan button.
 */
package com.nordania.wnwd.feed;

import static com.nordania.wnwd.TestSupport.logIn;
import static com.nordania.wnwd.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.zxing.android.CaptureActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** Logging in to the website by scanning the QR code it shows. */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {

    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    /** A camera preview frame (NV21) that shows the QR code of the text. */
    static byte[] frame(String text, int width, int height) throws Exception {
        // Builds a luma-only NV21 frame: the first width*height bytes are the Y plane, with dark
        // modules 0 and light ones 255, and the half-size chroma part stays zero. For 640x480 that
        // is 307200 luma bytes in a 460800-byte array.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        byte[] data = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                data[y * width + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        return data;
    }

    @Test
    public void scanTheWebsitesCodeToLogItIn() throws Exception {
        logIn(server, 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_scan));
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back-facing camera with id 0 is registered before CaptureActivity is built, so the
        // shadow camera has one to open.
        ShadowCamera.addCameraInfo(0, back);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The surface callback is called by hand, so the capture screen starts its camera as it
        // would when the preview surface appears.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.capture_preview)).getHolder());
        Camera.Size size = Camera.open().getParameters().getPreviewSize();
        // The frame is sized to the opened camera's preview size, and the camera argument is null.
        capture.onPreviewFrame(frame("{\"type\":\"web\",\"code\":\"9f3c2a7e\"}", size.width, size.height), null);
        assertTrue(TestSupport.waitFor(capture::isFinishing));
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        // Passing the capture result back to MainActivity starts the server call. The store then
        // holds that code's web login as confirmed for user 2.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, result);
        assertTrue(TestSupport.waitFor(() -> "网站登录成功".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject login = server.store.first("webLogins", "code", "9f3c2a7e");
        assertEquals("confirmed", login.get("state").getAsString());
        assertEquals(2, login.get("userId").getAsInt());
    }

    @Test
    public void otherCodesAreRefused() {
        logIn(server, 3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_scan));
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        // A payload that is not the web login JSON is refused at once, since the toast is read
        // without waiting.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "https://example.org/"));
        assertEquals("二维码无效", ShadowToast.getTextOfLatestToast());
        tap(main.findViewById(R.id.ll_scan));
        scan = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("codedContent", "{\"type\":\"web\",\"code\":\"0000\"}"));
        // A web-typed payload with another code goes through the server, so its refusal toast is
        // waited for.
        assertTrue(TestSupport.waitFor(() -> "二维码已失效，请刷新网页重试".equals(ShadowToast.getTextOfLatestToast())));
    }
}
