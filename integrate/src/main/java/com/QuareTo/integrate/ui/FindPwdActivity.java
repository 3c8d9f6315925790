/*
 * Drives a three-step password recovery inside one activity. A single "Next" button reads the
 * current step fragment, checks its field and swaps in the next fragment, and step counts where
 * the user is. Entering step 2 starts an SMS watcher once. The watcher writes the received code
 * into the step-2 fragment, and onDestroy unregisters it.
 */
package com.QuareTo.integrate.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.base.TitleActivity;
import com.QuareTo.integrate.fragment.FindStepFargment1;
import com.QuareTo.integrate.fragment.FindStepFargment2;
import com.QuareTo.integrate.fragment.FindStepFargment3;
import com.QuareTo.integrate.util.ShortMsgHelper;

/**
 * 找回密码: mobile number, then the SMS code (filled in from the SMS inbox when it arrives), then
 * the new password. "Next" moves on only when the step's field is filled.
 */
public class FindPwdActivity extends TitleActivity implements FindStepFargment2.OnGetCodeListener {

    /**
     * 1 asks for the mobile number, 2 for the code, and 3 or more for the new password; it only
     * grows by one after a step passes.
     */
    private int step = 1;
    private String mobile;
    private FindStepFargment1 fragment1;
    private FindStepFargment2 fragment2;
    private FindStepFargment3 fragment3;
    private ShortMsgHelper shortMsgHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        setTitle(getRS(R.string.find_pwd_title));
        fragment1 = FindStepFargment1.newInstance();
        showStep(fragment1);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });
    }

    /**
     * A failed check returns before step++, so the user stays on the same fragment and can retry.
     */
    private void nextStep() {
        switch (step) {
            case 1:
                mobile = fragment1.getMobile();
                // The number is kept in mobile because steps 2 and 3 both receive it when they are
                // created.
                if (!checkInput(new String[]{getRS(R.string.find_pwd_mobile_empty)}, mobile)) {
                    return;
                }
                fragment2 = FindStepFargment2.newInstance(mobile);
                showStep(fragment2);
                // The step's countdown starts at once: the first code counts as asked for
                onGetCode();
                break;
            case 2:
                if (!checkInput(new String[]{getRS(R.string.find_pwd_code_empty)}, fragment2.getCode())) {
                    return;
                }
                fragment3 = FindStepFargment3.newInstance(mobile);
                showStep(fragment3);
                break;
            // Step 3 never increments: a filled password closes the screen, and an empty one
            // leaves everything as it is.
            default:
                if (checkInput(new String[]{getRS(R.string.find_pwd_pwd_empty)}, fragment3.getNewPwd())) {
                    finish();
                }
                return;
        }
        step++;
    }

    /**
     * Replace without a back stack keeps exactly one step fragment in fl_step, so Back leaves the
     * activity instead of returning to the previous step.
     */
    private void showStep(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_step, fragment).commit();
    }

    /**
     * Watches the SMS inbox (once) and fills the code of the newest message that names the tag.
     */
    @Override
    public void onGetCode() {
        // Later calls, such as a second request for a code, find the helper already registered and
        // do nothing, so the inbox is watched by one helper only.
        if (shortMsgHelper != null) {
            return;
        }
        // The permission request is asynchronous and its answer is not awaited; the helper is
        // registered right after either way.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 1);
        }
        // The third argument is the tag a message must contain for its code to be taken.
        shortMsgHelper = new ShortMsgHelper(this, null, getRS(R.string.sms_code_tag));
        shortMsgHelper.setOnSmsAuthCodeListener(new ShortMsgHelper.OnSmsAuthCodeListener() {
            @Override
            public void onSms(String sms) {
                // fragment2 is set in step 1 before onGetCode runs, so the callback always has a
                // fragment to fill.
                fragment2.setCode(sms);
            }
        });
        shortMsgHelper.register();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, and only if step 2 was ever reached.
        if (shortMsgHelper != null) {
            shortMsgHelper.unregister();
        }
        super.onDestroy();
    }
}
