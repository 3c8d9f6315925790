// Stand-in for BGA QRCode's QRCodeView (library not served by any registry). The camera and its
// decoder are a device and are not rebuilt: the camera "opens" when the app holds the CAMERA
// permission (else the delegate hears of the error), and deliverCode(String) is where a decoded
// code comes in, passed to the delegate while spotting is on, as the decoder would.
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    protected Delegate mDelegate;
    protected ScanBoxView mScanBoxView;
    protected boolean mCameraOpen;
    protected boolean mSpotAble;
    protected boolean mBarcodeStyle;
    private final Runnable mStartSpotRunnable = new Runnable() {
        @Override
        public void run() {
            startSpot();
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScanBoxView = new ScanBoxView(context);
        addView(mScanBoxView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    public void startCamera() {
        if (mCameraOpen) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        mCameraOpen = true;
    }

    public void stopCamera() {
        stopSpot();
        mCameraOpen = false;
    }

    public void changeToScanQRCodeStyle() {
        mBarcodeStyle = false;
    }

    public void startSpot() {
        startCamera();
        mSpotAble = mCameraOpen;
    }

    public void startSpotAndShowRect() {
        startSpot();
        mScanBoxView.setVisibility(VISIBLE);
    }

    public void startSpotDelay(int delay) {
        removeCallbacks(mStartSpotRunnable);
        postDelayed(mStartSpotRunnable, delay);
    }

    public void stopSpot() {
        mSpotAble = false;
        removeCallbacks(mStartSpotRunnable);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /**
     * A decoded code: reaches the delegate once per spotting run, then spotting stops until it is
     * started again.
     */
    public void deliverCode(String result) {
        if (!mSpotAble || mDelegate == null) {
            return;
        }
        mSpotAble = false;
        mDelegate.onScanQRCodeSuccess(result);
    }

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        /**
         * This stub never calls this method, whereas the library reports brightness from camera
         * frames.
         */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
