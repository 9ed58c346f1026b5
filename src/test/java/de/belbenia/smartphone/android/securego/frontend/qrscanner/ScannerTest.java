/*
 * Checks that a QR detection handed to ScannerActivity's controller finishes the screen with
 * RESULT_OK and returns the code's raw value in the result. The Detections object is built by hand
 * because under Robolectric the detector receives no frames.
 */
package de.belbenia.smartphone.android.securego.frontend.qrscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import de.belbenia.smartphone.android.securego.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ScannerTest extends AppTest {

    @Test
    public void aScannedQrCodeIsTheScreensResult() {
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        // Without Play services the library shows its own dialog, and the detector sees no frames:
        // the detection it would hand to the screen is given here.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // rawValue is the text that the screen is expected to pass back as its result.
        Barcode code = new Barcode();
        code.rawValue = "activation-code-4711";
        SparseArray<Barcode> codes = new SparseArray<>();
        // A single detection at key 0 is enough to end the scan.
        codes.put(0, code);
        ((Detector.Processor<Barcode>) scanner.getController()).receiveDetections(
                new Detector.Detections<>(codes, new Frame.Metadata(), true));

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The extra is read under the first key of the result's extras, so the test does not
        // depend on the key's name. It does assume that the key holding the code comes first.
        assertEquals("activation-code-4711",
                shadowOf(scanner).getResultIntent().getSerializableExtra(shadowOf(scanner).getResultIntent().getExtras().keySet().iterator().next()));
    }
}
