/*
 * One Runnable class does one of two jobs, picked by the constructor used: resetting an
 * ObserverTracker's per-observer flags, or requesting a full-screen capture from the screen
 * detector. The target is stored as Object and cast back in run according to kind. Each
 * constructor sets kind and target together, so they always match.
 */
package app.db;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;

import java.util.Arrays;
import java.util.Objects;

import capture.CaptureCallback;
import capture.CaptureHost;
import kotlin.jvm.internal.Intrinsics;
import model.BitmapCallback;
import model.DetectorModel;
import region.CaptureArea;
import screen.ScreenDetector;
import screen.ScreenDetectorTask;

public final class MainThreadRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public MainThreadRunnable(ObserverTracker observerTracker) {
        kind = 0;
        target = observerTracker;
    }

    public MainThreadRunnable(CaptureHost captureHost) {
        kind = 1;
        target = captureHost;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ObserverTracker observerTracker = (ObserverTracker) this.target;
                // The tracker is locked first, then its state. Under both locks the pending flag
                // is cleared, every flag is reset, and the state is marked dirty.
                synchronized (observerTracker) {
                    observerTracker.pendingSync = false;
                    ObserverTracker.ObserverState observerState = observerTracker.state;
                    synchronized (observerState) {
                        Arrays.fill(observerState.flags, false);
                        observerState.dirty = true;
                    }
                }
                return;
            default:
                CaptureHost captureHost = (CaptureHost) this.target;
                Intrinsics.checkNotNullParameter(captureHost, "this$0");
                Point point = captureHost.screen.getRealSize();
                // The capture rectangle spans the whole display; a real size of 1080 by 2400 gives
                // Rect(0, 0, 1080, 2400).
                Rect rect = new Rect(0, 0, point.x, point.y);
                DetectorModel model = DetectorModel.instance;
                if (model == null) {
                    throw new IllegalStateException("Detector model is not attached to a context.");
                }
                CaptureCallback captureCallback = new CaptureCallback(captureHost);
                // The initialized and recording values must be non-null or checkNotNull throws; a
                // value of false only logs a warning and drops the request.
                Boolean initialized = model.initialized.getValue();
                Intrinsics.checkNotNull(initialized);
                if (!initialized) {
                    Log.w("DetectorModel", "The model is not initialized");
                    return;
                }
                ScreenDetector screenDetector = model.screenDetector;
                BitmapCallback bitmapCallback = new BitmapCallback(captureCallback);
                Objects.requireNonNull(screenDetector);
                Boolean recording = screenDetector.recording.getValue();
                Intrinsics.checkNotNull(recording);
                if (!recording) {
                    Log.w("ScreenDetector", "captureArea: Screen record is not started.");
                    return;
                }
                CaptureArea captureArea = new CaptureArea(rect, bitmapCallback);
                // The pending area is stored under the detector's lock. If the handler is null,
                // the area stays stored and no task is posted.
                synchronized (screenDetector.lock) {
                    screenDetector.pendingCapture = captureArea;
                }
                Handler handler = screenDetector.handler;
                if (handler == null) {
                    return;
                }
                // A ScreenDetectorTask of kind 3 is queued on the detector's handler instead of
                // being run here.
                handler.post(new ScreenDetectorTask(screenDetector, 3));
                return;
        }
    }
}
