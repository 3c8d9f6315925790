/*
 * Second step: shows the mobile number taken from the arguments, takes a verification code, and
 * reports each press of the get-code button to the host activity, which must implement
 * OnGetCodeListener. A TimeCountUtil bound to that button is started when the view is built and
 * again on every press. The host can replace the number with setMobile, fill the code with setCode
 * and read it with getCode, but only once the view exists.
 */
package com.QuareTo.integrate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.util.TimeCountUtil;

public class FindStepFargment2 extends Fragment{

    private TextView tvMobile;
    private EditText etCode;
    private String mobile;
    private TimeCountUtil timeCountUtil;


    private OnGetCodeListener onGetCodeListener;

    public static FindStepFargment2 newInstance(String mobile){
        FindStepFargment2 fargment = new FindStepFargment2();
        Bundle bundle = new Bundle();
        bundle.putString("mobile",mobile);
        fargment.setArguments(bundle);
        return fargment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments exist only when the fragment is made through newInstance; with a bare
        // constructor getArguments is null and this line throws.
        mobile = bundle.getString("mobile");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_find_pwd_step_2, container, false);
        tvMobile = (TextView) view.findViewById(R.id.tv_mobile);
        etCode = (EditText) view.findViewById(R.id.et_verification_code);

        tvMobile.setText(mobile);

        final Button btnGetCode = (Button) view.findViewById(R.id.btn_get_code);
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer restarts on every press, even when no listener is set; the host is
                // told only after the restart.
                timeCountUtil.start();
                if (onGetCodeListener == null){
                    return;
                }
                onGetCodeListener.onGetCode();
            }
        });

        // Assigned after the click listener is installed but before the view is returned, so no
        // click can reach a null timer.
        timeCountUtil = new TimeCountUtil(getActivity(),btnGetCode,60000L,1000L);
        timeCountUtil.start();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // The host is kept for the fragment's lifetime; a host without the interface fails
            // here at attach time, not on the first press.
            onGetCodeListener = (OnGetCodeListener) context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString() + " must implement OnGetCodeListener");
        }
    }

    public void setMobile(String mobile){
        // Before onCreateView the call does nothing: neither the field nor the shown text changes,
        // so the number from the arguments stays in use.
        if (tvMobile == null){
            return;
        }
        this.mobile = mobile;
        tvMobile.setText(mobile);
    }

    public void setCode(String code){
        etCode.setText(code);
    }

    public String getCode(){
        // Only valid once the view exists; the text is converted by concatenation and trimmed of
        // surrounding spaces.
        return (etCode.getText() + "").trim();
    }


    public interface OnGetCodeListener{
        void onGetCode();
    }
}
