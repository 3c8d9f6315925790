/*
 * Last step of the find-password flow: shows the mobile number passed in through the arguments and
 * collects the new password. The host reads the password through getNewPwd. Creating the fragment
 * through newInstance supplies the number.
 */
package com.QuareTo.integrate.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.QuareTo.integrate.R;

public class FindStepFargment3 extends Fragment{

    private EditText etPwd;
    private String mobile;

    public static FindStepFargment3 newInstance(String mobile){
        FindStepFargment3 fargment = new FindStepFargment3();
        Bundle bundle = new Bundle();
        bundle.putString("mobile",mobile);
        fargment.setArguments(bundle);
        return fargment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments is null unless the fragment came from newInstance, and this line then
        // throws.
        mobile = bundle.getString("mobile");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_find_pwd_step_3, container, false);
        TextView tvMobile = (TextView) view.findViewById(R.id.tv_mobile);
        tvMobile.setText(mobile);

        etPwd = (EditText) view.findViewById(R.id.et_new_pwd);
        return view;
    }


    /**
     * Call only after onCreateView has bound the field; the value is converted to a String and
     * trimmed.
     */
    public String getNewPwd(){
        return (etPwd.getText() + "").trim();
    }
}
