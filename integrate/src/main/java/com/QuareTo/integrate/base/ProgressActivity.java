/*
 * AppCompat activity base that registers itself with MiposApplicationUtil while it is alive and
 * applies the LanguageUtils locale to its context. It sets the status bar to a color or to
 * transparent, and shows one ProgressDialog fragment through the platform FragmentManager captured
 * in onCreate. After onDestroy the isDestory flag makes further show calls do nothing.
 */
package com.QuareTo.integrate.base;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.QuareTo.integrate.MiposApplicationUtil;
import com.QuareTo.integrate.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.QuareTo.integrate.util.LanguageUtils;
import com.QuareTo.integrate.util.ToastMsg;
import com.QuareTo.integrate.widget.dialog.ProgressDialog;

public class ProgressActivity extends AppCompatActivity {

    public static final String TAG = "ProgressActivity";
    /**
     * Set in onDestroy and checked before any fragment transaction, so a show call that arrives
     * after teardown does nothing.
     */
    private boolean isDestory = false;

    /**
     * One dialog instance per activity; its isAdded state is what stops showProgress from adding
     * it twice.
     */
    private ProgressDialog dialog;
    private FragmentManager fragmentManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        MiposApplicationUtil.getInstance().addActivity(this);
        dialog = ProgressDialog.newInstance();
        fragmentManager = getFragmentManager();
        isDestory = false;
        // Runs after super.onCreate, so the window and theme already exist; subclasses choose the
        // mode through translucentStatusBar and statusBarColor.
        initSystemBarTint();
    }

    protected void initSystemBarTintManage() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimary);//通知栏所需颜色
    }

    protected void initSystemBarTint() {
        Window window = getWindow();
        // Translucent mode lets content draw under a transparent status bar; otherwise the bar
        // gets statusBarColor. Below KitKat neither branch changes anything.
        if (translucentStatusBar()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                //5.0以上 适配主题为透明的
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                //4.4 适配主题为透明的
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                //5.0以上 设置状态栏颜色
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(statusBarColor());
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                //4.4 状态栏着色
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintColor(statusBarColor());
            }
        }
    }

    protected int statusBarColor() {
        return getColorPrimary();
    }

    protected boolean translucentStatusBar() {
        return false;
    }

    public int getColorPrimary() {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs set to true, references are followed, so typedValue.data holds the
        // final ARGB color rather than a resource id.
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit changes: OR sets it, AND with its complement clears it,
        // and all other flags keep their values.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void showProgress(){
        if(dialog==null||dialog.isAdded())
            return;
        showDialog(dialog, ProgressDialog.TAG);
        // Runs the add now so that isAdded is current for the next show or dismiss call.
        if(!isDestory&&fragmentManager!=null)
            fragmentManager.executePendingTransactions();
    }

    public void dissProgress(){
        // The remove is not executed at once, so isAdded can stay true until the main thread runs
        // the transaction.
        if(dialog==null||!dialog.isAdded()||fragmentManager==null){
            return;
        }
        fragmentManager.beginTransaction()
                .remove(dialog).commitAllowingStateLoss();
    }

    public void showDialog(Fragment fragment,String tag){
        if(isDestory||fragmentManager==null||fragment==null){
            return;
        }
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but the add is then
        // left out of any restored state.
        fragmentManager
                .beginTransaction()
                .add(fragment, tag).commitAllowingStateLoss();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(dialog==null)
           ProgressDialog.newInstance();
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes every notification this app has posted whenever a screen built on this class
        // comes to the foreground.
        nm.cancelAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestory=true;
        MiposApplicationUtil.getInstance().removeActivity(this);
    }

    public void showToast(String msg) {
        ToastMsg.showToastMsg(this, msg, Gravity.CENTER);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Context tempContext;
        // Wrapping the base context before super applies the locale from LanguageUtils to every
        // resource this activity loads.
        tempContext= LanguageUtils.setLocal(newBase);
        super.attachBaseContext(tempContext);
    }
}
