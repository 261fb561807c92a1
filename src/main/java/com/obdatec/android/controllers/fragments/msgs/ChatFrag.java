/*
 * Placeholder message screen: the whole view is one centred red TextView built in code, with no
 * layout resource.
 */
package com.obdatec.android.controllers.fragments.msgs;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatec.android.controllers.fragments.BaseFragment;

/** 
 * 消息页面
 */  
public   class ChatFrag extends BaseFragment {  
 
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
        // A new TextView is built from the hosting activity each time the view is created, and
        // each creation also prints a line to standard output.
        TextView view = new TextView(getActivity());  
        view.setText("消息");
        view.setTextColor(Color.RED);  
        view.setTextSize(25.0f);  
        view.setGravity(Gravity.CENTER); 
        System.out.println("消息界面运行了");
        return view;  
        }  
  
}
