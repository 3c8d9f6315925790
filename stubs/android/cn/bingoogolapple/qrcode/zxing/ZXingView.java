// Stand-in for BGA QRCode's ZXingView (library not served by any registry): the QRCodeView the
// layout names, with the barcode kinds it is told to look for. See QRCodeView.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    private BarcodeType mBarcodeType = BarcodeType.ALL;
    private Map<?, ?> mHintMap;

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(BarcodeType barcodeType, Map<?, ?> hintMap) {
        // The type and hints are only stored here; the library's decoder uses them.
        mBarcodeType = barcodeType;
        mHintMap = hintMap;
    }
}
