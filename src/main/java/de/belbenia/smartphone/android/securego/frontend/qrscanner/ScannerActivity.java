/*
 * Camera screen that scans for a QR code and returns its raw text as the activity result. Its
 * controller sets up the surface view in postCreate. On each resume it checks Play services,
 * builds the QR-only detector once, and then either builds a camera source, which starts in
 * surfaceCreated, or restarts the existing one. receiveDetections takes the first code found, sets
 * RESULT_OK with its value and finishes. The surfaceNotReady flag decides between rebuilding and
 * restarting.
 */
package de.belbenia.smartphone.android.securego.frontend.qrscanner;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.util.ActivityResultCode;
import de.belbenia.smartphone.android.common.util.CrashReporter;
import de.belbenia.smartphone.android.securego.SecureGoApplication;
import de.belbenia.smartphone.android.securego.vr.R;

import java.io.IOException;
import java.io.Serializable;

public class ScannerActivity extends BaseActivity<Serializable, Void> {

    @Override
    protected ActivityDelegate<Serializable, Void> createController() {
        return new ScannerController();
    }

    /**
     * Acts as the screen's delegate, the surface holder's callback and the detector's processor at
     * once, so all three paths share the same camera and detector fields.
     */
    class ScannerController extends ActivityDelegate<Serializable, Void> implements SurfaceHolder.Callback,
            Detector.Processor<Barcode> {
        private BarcodeDetector barcodeDetector;
        private CameraSource cameraSource;
        private SurfaceView surfaceView;
        /**
         * True from postCreate until a camera source is built, and again after the surface is
         * destroyed; while it is true, setupScanning builds a new camera source instead of
         * restarting the old one.
         */
        private boolean surfaceNotReady;

        public ScannerController() {
            super(ScannerActivity.this, SecureGoApplication.getLogonLifecycle());
        }

        private void setupScanning() {

            int errorCode = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(ScannerActivity.this.getApplicationContext());
            // A failed check only shows the Play services error dialog with request code 9001;
            // setup continues regardless.
            if (errorCode != ConnectionResult.SUCCESS) {
                GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), errorCode, 9001).show();
            }
            setupDetector();
            // Example: on the first resume cameraSource is null, so one is built. After a pause
            // with the surface kept, the flag is false, so the camera restarts. After
            // surfaceDestroyed, the flag is true, so a new source replaces the old one.
            if (cameraSource == null || surfaceNotReady) {
                createCameraSource();
            } else {
                startCamera();
            }

        }

        private void setupDetector() {
            // Built at most once per controller; later resumes reuse it along with its processor
            // registration.
            if (barcodeDetector == null) {
                barcodeDetector = new BarcodeDetector.Builder(getActivity()).setBarcodeFormats(Barcode.QR_CODE)
                        .build();
                barcodeDetector.setProcessor(this);
            }
        }

        private void createCameraSource() {
            // Needs barcodeDetector to exist already, which setupScanning ensures by calling
            // setupDetector first.
            cameraSource = new CameraSource.Builder(getActivity(), barcodeDetector).setAutoFocusEnabled(true).build();
            // Starting is left to surfaceCreated, because the holder may not have a surface yet.
            surfaceView.getHolder().addCallback(this);
            surfaceNotReady = false;
        }

        @SuppressLint({ "MissingPermission" })
        private void startCamera() {
            try {
                // On an IOException the error is logged and an info dialog is shown; its button
                // ends the controlled instance.
                cameraSource.start(surfaceView.getHolder());
            } catch (IOException ie) {
                CrashReporter.getInstance().logException(ie);
                showInfo(getString(R.string.camera_source_start_error), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface promptDialog, int arg1) {
                        finishControlledInstance(false);
                    }
                });
            }
        }

        /**
         * A screen closed before its first resume has no camera source.
         */
        @Override protected void onDestroy() {
            if (cameraSource != null) {
                cameraSource.release();
            }
            super.onDestroy();
        }

        @Override protected void onPause() {
            cameraSource.stop();
            super.onPause();
        }

        @Override protected void onResume() {
            setupScanning();
            super.onResume();
        }

        @Override protected boolean shouldAdjustTitleBar() {
            return false;
        }

        @Override public void postCreate(Bundle savedInstanceState) {
            // Set before the view exists, so the first resume builds a camera source rather than
            // starting a missing one.
            surfaceNotReady = true;
            setContentView(R.layout.scanner);
            surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        }

        @Override public void receiveDetections(Detector.Detections<Barcode> barcodes) {
            // Null or empty batches are ignored, and the detector keeps delivering frames.
            if (barcodes != null && barcodes.getDetectedItems().size() > 0) {
                SparseArray<Barcode> qrCodes = barcodes.getDetectedItems();
                // SparseArray keys need not start at zero, so the first entry is looked up through
                // keyAt(0) rather than get(0).
                Barcode qr = qrCodes.get(qrCodes.keyAt(0));
                // Only the first code of a batch is used; rawValue carries the decoded text back
                // to the caller.
                setResult(ActivityResultCode.RESULT_OK, qr.rawValue);
                finishControlledInstance(false);
            }
        }

        @Override public void release() {
        }

        @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override public void surfaceCreated(SurfaceHolder holder) {
            // Starts the preview once the holder has a surface; setupScanning calls startCamera
            // directly only when the surface is known to be ready.
            startCamera();
        }

        @Override public void surfaceDestroyed(SurfaceHolder holder) {
            // Marks the surface as gone, so the next setupScanning builds a fresh camera source
            // instead of restarting on this holder.
            cameraSource.stop();
            surfaceNotReady = true;
        }
    }
}
