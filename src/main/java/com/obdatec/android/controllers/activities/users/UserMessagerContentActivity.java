/*
 * Shows the text passed in the "content" extra in a single text view, and closes when the header's
 * back arrow is tapped.
 */
package com.obdatec.android.controllers.activities.users;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatec.android.R;
import com.obdatec.android.controllers.activities.BaseActivity;

public class UserMessagerContentActivity extends BaseActivity {
    private View layout;
    private TextView titleText;
    private ImageView imageBack;
    String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_content);
        // The intent must carry extras because getExtras() is dereferenced directly;
        // UserMessagerActivity supplies the row's alert under "content".
        content = getIntent().getExtras().getString("content");
        layout = (View) findViewById(R.id.include);
        titleText = (TextView) findViewById(R.id.textview1);
        titleText.setText(content);
        // The back arrow is looked up inside the included header layout rather than the whole
        // screen.
        imageBack = (ImageView) layout.findViewById(R.id.backImage);
        imageBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.backImage:
                        UserMessagerContentActivity.this.finish();
                        break;

                    default:
                        break;
                }

            }
        });


    }


}
