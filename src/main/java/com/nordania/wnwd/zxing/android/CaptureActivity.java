/*
 * Scans QR codes from the camera preview one frame at a time. onResume starts a decode thread and
 * opens the camera once the preview surface exists. requestFrame asks for a single frame,
 * onPreviewFrame hands it to the decode thread, and the result comes back on the main thread.
 * There, found text ends the activity with a result, and a miss asks for the next frame. onPause
 * releases the camera, drops pending results and stops the thread, and the finished flag stops all
 * frame requests once a result is set.
 */
package com.nordania.wnwd.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.nordania.wnwd.R;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫一扫：相机预览逐帧用 zxing 识别二维码。HomePageFragment starts it for a result; on a decode it
 * returns RESULT_OK with the text under "codedContent", the key MainActivity.onActivityResult
 * reads. Without a usable camera it shows the empty preview and the back link.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String CODED_CONTENT = "codedContent";

    private SurfaceView previewView;
    /**
     * Whether the preview surface exists now; it lets onResume open the camera directly when the
     * surface outlived a pause.
     */
    private boolean hasSurface;
    private Camera camera;
    /**
     * Preview frame size, read after the parameters are set; decode needs it to lay out the frame
     * bytes.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Set once a result is returned; it stops further frame requests and makes late frames be
     * ignored.
     */
    private boolean finished;

    /**
     * Built once with QR-only, UTF-8 hints and used from the decode thread.
     */
    private MultiFormatReader reader;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("capture-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceHolder holder = previewView.getHolder();
        if (hasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        // Drops decode results still queued, so a queued result neither requests a frame nor sets
        // a result while paused.
        mainHandler.removeCallbacksAndMessages(null);
        if (decodeThread != null) {
            // Quitting drops decode jobs not yet started, and clearing decodeHandler makes a late
            // onPreviewFrame return early.
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        // The callback added in onResume is removed while no surface exists, so surfaceCreated
        // can't open the camera while paused.
        if (!hasSurface) {
            previewView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void openCamera(SurfaceHolder holder) {
        // Returns when a camera is already held, as Camera.open fails on a camera that is in use.
        if (camera != null) {
            return;
        }
        if (Camera.getNumberOfCameras() == 0) {
            Toast.makeText(this, R.string.capture_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // open() gives the first back-facing camera, or null when there is none.
            camera = Camera.open();
            // A device with only a front camera falls back to camera 0.
            if (camera == null) {
                camera = Camera.open(0);
            }
            camera.setPreviewDisplay(holder);
            // The screen is portrait and camera sensors are mounted landscape.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when it is listed, since setParameters rejects
            // unsupported values.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Read after setParameters, so the stored size is the one the frames will have.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            camera.startPreview();
            requestFrame();
        } catch (Exception e) {
            e.printStackTrace();
            // Releases a camera opened before the failure so a later open can succeed.
            closeCamera();
            Toast.makeText(this, R.string.capture_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame reaches this activity after
            // release.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * One frame at a time: the next is asked for only after the last one failed to decode.
     */
    private void requestFrame() {
        if (camera != null && !finished) {
            // setOneShotPreviewCallback delivers one frame and then clears itself, so frames never
            // pile up on the decode thread.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Local copies of the handler and size keep the posted job from reading fields that
        // onPause or a reopen may change.
        final Handler handler = decodeHandler;
        if (data == null || handler == null || finished) {
            return;
        }
        final int width = previewWidth;
        final int height = previewHeight;
        handler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                // onDecoded and requestFrame touch the camera and the activity, so they run on the
                // main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            onDecoded(text);
                        } else {
                            requestFrame();
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes the luminance (Y) plane of an NV21 preview frame; null when no code is found.
     */
    private String decode(byte[] data, int width, int height) {
        // NV21 holds width*height luminance bytes before the chroma; for example, 1280x720 needs
        // at least 921600. Shorter or sizeless frames count as a miss.
        if (width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Reset after every attempt, hit or miss, so state from decodeWithState doesn't carry
            // into the next frame.
            reader.reset();
        }
    }

    private void onDecoded(String text) {
        if (finished) {
            return;
        }
        // Set before finish so pending frames and requests stop, and a second result is ignored.
        finished = true;
        Intent data = new Intent();
        data.putExtra(CODED_CONTENT, text);
        setResult(RESULT_OK, data);
        finish();
    }
}
