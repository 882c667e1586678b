// Stand-in for the device's camera under the QR scanners (zxing-android-embedded's CameraPreview/BarcodeView), the
// host's part: Robolectric has no camera to preview, so resume()/pause() only switch the preview on and off, and the
// host points the camera at an image with show(image): the image is decoded with the decoder the app set on the view
// (its DecoderFactory) and the result goes to the callback the app gave decodeSingle/decodeContinuous, on the main
// thread, as the library does with a camera frame; the scanners' beep (a sound file the library ships) is played as
// a 100 ms sound by Robolectric's media player. The host installs both shadows with
// @Config(shadows = [ShadowCameraScanner::class, ShadowCameraScanner.Decoding::class]).
package standin.device;

import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CameraPreview;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Implements(CameraPreview.class)
public class ShadowCameraScanner extends ShadowViewGroup {
    private static final List<Decoding> scanners = new ArrayList<>();
    protected boolean previewing;

    @Implementation
    protected void resume() { previewing = true; }

    @Implementation
    protected void pause() { previewing = false; }

    @Implementation
    protected boolean isPreviewActive() { return previewing; }

    /** Holds the image in front of every scanner that previews and decodes; true when one of them read a code. */
    public static boolean show(BitMatrix image) {
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) pixels[y * w + x] = image.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        LuminanceSource frame = new RGBLuminanceSource(w, h, pixels);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        boolean read = false;
        for (Decoding s : new ArrayList<>(scanners)) read |= s.frame(frame);
        return read;
    }

    @Resetter
    public static void reset() { scanners.clear(); }

    /** The decoding part of the scanner view. */
    @Implements(BarcodeView.class)
    public static class Decoding extends ShadowCameraScanner {
        @RealObject private BarcodeView view;
        private BarcodeCallback callback;
        private boolean continuous;

        @Implementation
        protected void decodeSingle(BarcodeCallback callback) { start(callback, false); }

        @Implementation
        protected void decodeContinuous(BarcodeCallback callback) { start(callback, true); }

        @Implementation
        protected void stopDecoding() { callback = null; }

        private void start(BarcodeCallback callback, boolean continuous) {
            this.callback = callback;
            this.continuous = continuous;
            if (!scanners.contains(this)) scanners.add(this);
        }

        private boolean frame(LuminanceSource frame) {
            if (!previewing || callback == null || !view.isAttachedToWindow()) return false;
            Result result = view.getDecoderFactory().createDecoder(new HashMap<>()).decode(frame);
            if (result == null) return false;
            BarcodeCallback target = callback;
            if (!continuous) callback = null;
            target.barcodeResult(new BarcodeResult(result, null));
            return true;
        }
    }
}
