package com.obdatec.android.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obdatec.android.AppTestBase;
import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.MainActivity;
import com.obdatec.android.controllers.fragments.FirstPaper.FirstPagerFrag;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsOnTheHomeTabWithFiveTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        RadioGroup tabs = activity.findViewById(R.id.rg_group);
        assertEquals(5, tabs.getChildCount());
        assertEquals(R.id.rb_firstpaper, tabs.getCheckedRadioButtonId());
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_firstpaper)).isChecked());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment_firstpaper") instanceof FirstPagerFrag);
    }
}
