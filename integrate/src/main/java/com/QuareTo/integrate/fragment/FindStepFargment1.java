/*
 * Inflates the first step of the find-password flow and exposes the mobile number typed into its
 * one text field. The host reads that number through getMobile.
 */
package com.QuareTo.integrate.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.QuareTo.integrate.R;

public class FindStepFargment1 extends Fragment{

    private EditText etMobile;

    public static FindStepFargment1 newInstance(){
        return new FindStepFargment1();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_find_pwd_step_1, container, false);
        etMobile = (EditText) view.findViewById(R.id.et_mobile);
        return view;
    }

    /**
     * Call only after onCreateView has bound the field, or this throws. The concatenation turns
     * the Editable into a String, and trimming turns "  123 " into "123".
     */
    public String getMobile(){
        return (etMobile.getText() + "").trim();
    }
}
