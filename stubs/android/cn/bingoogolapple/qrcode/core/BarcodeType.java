// Stand-in for BGA QRCode's BarcodeType (library not served by any registry): the one kind the app
// asks for.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ALL
}
