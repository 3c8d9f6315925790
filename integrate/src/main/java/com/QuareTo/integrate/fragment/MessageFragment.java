/*
 * Inflates the message screen layout and has no view logic of its own. On attach it keeps the host
 * as an OnIntentActivityListener. A host that lacks that interface makes attachment fail with a
 * ClassCastException whose text includes the host's toString.
 */
package com.QuareTo.integrate.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.interfaces.OnIntentActivityListener;

/**
 * 消息
 */
public class MessageFragment extends Fragment{

    private OnIntentActivityListener onIntentActivityListener;


    public static MessageFragment newInstance(){
        return new MessageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast happens once per attach, so a wrong host fails at once and not on a later
            // call.
            onIntentActivityListener = (OnIntentActivityListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnNetworkResponseListener");
        }
    }
}
