/*
 * A search screen that only shows its layout and a back button. The list view is looked up but
 * never given an adapter or data, so it stays empty; the back image closes the screen.
 */
package com.obdatec.android.controllers.activities.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;

public class FirstPagerSousuoActivity extends BaseActivity {

    private ListView listView;

    private ImageView imageBack;
    private View layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firstpagersousuo);
        // The list is kept in a field, but nothing in this class fills it.
        listView = (ListView) this.findViewById(R.id.first_pager_sousuo_list);

        initBack();
    }

    private void initBack() {
        // The back image sits inside the included header, so it is found through that header view
        // and not through the activity.
        layout = findViewById(R.id.include);
        imageBack = (ImageView) layout.findViewById(R.id.backImage);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.backImage) {
                    FirstPagerSousuoActivity.this.finish();
                }
            }
        });
    }
}
