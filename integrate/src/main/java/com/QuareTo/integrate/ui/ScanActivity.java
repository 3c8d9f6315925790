/*
 * Opens the camera to read a barcode or QR code and returns a result to the caller. When the
 * "flag" extra is "GoodsAddActivity", the raw scanned text is sent back; otherwise the text is
 * searched on the server and the matching goods are sent back as a parcelable list. The camera
 * runs from onStart to onStop, recognition restarts one second after a search begins, and the
 * camera permission is asked for in onCreate through ScanActivityPermissionsDispatcher. A
 * dark-scene hint is appended to or removed from the scan box tip as brightness changes.
 */
package com.QuareTo.integrate.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.QuareTo.integrate.MiposApplicationUtil;
import com.QuareTo.integrate.R;
import com.QuareTo.integrate.base.TitleActivity;
import com.QuareTo.integrate.bean.RequestResult;
import com.QuareTo.integrate.bean.SecondCategoryGoods;
import com.QuareTo.integrate.config.Config;
import com.QuareTo.integrate.http.GsonRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 该类专门用于扫一扫
 * Android6.0中需要动态获取权限以便使用相机
 * 对于权限的获取网上有很多方式，这里使用开源项目PermissionsDispatcher来实现简单快速的方式
 */

@RuntimePermissions
public class ScanActivity extends TitleActivity implements QRCodeView.Delegate {
    private static final String TAG = "ScanActivity";
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    private ZXingView mZXingView;
    private String storeId;
    /**
     * Chooses what a successful scan does; only the value "GoodsAddActivity" returns the raw text.
     */
    private String flag;
    private GsonRequest request;
    private Type DEFAULT_TYPE;
    /**
     * Reused query parameters, cleared before each search.
     */
    private Map<String, String> para = new HashMap<>();
    public static final int RESULT_SUCCESS = 3;
    public static final int RESULT_FAILED = 4;
    private ActionBar actionBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        // Asks for the camera permission when it is not already held; the outcome comes back
        // through onRequestPermissionsResult.
        ScanActivityPermissionsDispatcher.needsPermissionWithCheck(this);

        actionBar = getSupportActionBar();
        // The toolbar is hidden so the scanner preview fills the screen.
        actionBar.hide();

        flag = getIntent().getStringExtra("flag");

        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        /**
         * 注册回调
         */
        mZXingView.setDelegate(this);
        storeId= MiposApplicationUtil.quareToEntity.getStoreId();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera and recognition are started here rather than in onCreate, so they restart
        // each time the screen becomes visible again.
        mZXingView.startCamera(); // 打开摄像头开始预览
        mZXingView.changeToScanQRCodeStyle();                  // 切换成扫描二维码样式
        mZXingView.setType(BarcodeType.ALL, null);// 识别所有格式图码
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onStop() {
        // Stopping the preview before super.onStop releases the camera while the screen is not
        // visible.
        mZXingView.stopCamera(); // 关闭摄像头预览
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "::::::::::::::::::::::::::::::::::::::::::::::::::::::;result" + result);
        if ("GoodsAddActivity".equals(flag)) {
            //直接返回扫描结果
            if ("".equals(result)) {
                showToast(getResources().getString(R.string.barcode_goods_empty));
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("result", result);
            setResult(RESULT_SUCCESS, intent);
            finish();
        } else {
            // In search mode the screen stays open until the server replies.
            search(result);
            // Recognition restarts after 1000 ms, so a later scan can start another search if this
            // one finds nothing or fails.
            mZXingView.startSpotDelay(1000);
        }
    }

    /**
     * 按条件搜索商品
     * @param keyword 搜索关键字
     */
    private void search(String keyword) {
        showProgress();
        // The reply is parsed as a list of SecondCategoryGoods, which the success handler reads
        // from result.data.
        DEFAULT_TYPE = new TypeToken<RequestResult<List<SecondCategoryGoods>>>() {
        }.getType();
        para.clear();
        para.put("storeId", storeId);
        para.put("queryKeys", keyword);
        requestNetwork("PosMenuV2Controller", "conditionalQuery", para);
    }

    /**
     * 网络请求
     *
     * @param controller 请求功能
     * @param cmd        命令
     * @param map        请求参数的集合
     */
    private void requestNetwork(String controller, final String cmd, Map<String, String> map) {
        request = new GsonRequest(Config.REAL_URL2, new Response.Listener<RequestResult>() {
            @Override
            public void onResponse(RequestResult result) {
                dissProgress();
                if (result.code.equals("1")) {
                    if (cmd.equals("conditionalQuery")) {
                        // A null or empty match list shows a "not found" toast and keeps the
                        // scanner open.
                        if (((List<SecondCategoryGoods>) result.data) == null || ((List<SecondCategoryGoods>) result.data).size() <= 0) {
                            showToast(getResources().getString(R.string.barcode_goods_no));
                            return;
                        }

                        // The goods are copied into a new ArrayList so the cast for
                        // putParcelableArrayListExtra holds whatever list type Gson produced.
                        List<SecondCategoryGoods> goodsList = new ArrayList<SecondCategoryGoods>();
                        goodsList.addAll((List<SecondCategoryGoods>) result.data);

                        Intent intent = new Intent();
                        // The caller reads the matches from the "result" extra with
                        // RESULT_SUCCESS.
                        intent.putParcelableArrayListExtra("result", (ArrayList<? extends Parcelable>) goodsList);

                        setResult(RESULT_SUCCESS, intent);
                        finish();
                    }

                } else {
                    showToast(result.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showToast(getResources().getString(R.string.fail_to_open_network_alert));
                dissProgress();
            }
        }, DEFAULT_TYPE);
        request.addRequestMap(controller, cmd, map);
        MiposApplicationUtil.addRequest(request, this);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态
        String tipText = mZXingView.getScanBoxView().getTipText();
        // The hint is a newline plus the dark-scene text; dark adds it once, and light cuts the
        // tip off where the hint starts.
        String ambientBrightnessTip = "\n" + getResources().getString(R.string.scan_dark);
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    //下面是针对动态权限设置的
    @NeedsPermission(Manifest.permission.CAMERA)
    void needsPermission() {
        Log.w("neon", "::::::::::::::::获取权限成功");
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDenied() {
        Toast.makeText(this, getResources().getString(R.string.permission_rejected_1), Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showNeverAskAgain() {

        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.permission_rejected))
                .setPositiveButton(getResources().getString(R.string.nextstep), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's system settings page so the user can grant the camera
                        // permission by hand.
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the grant result to the dispatcher, which ignores request codes it did not
        // issue.
        ScanActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
