// Stand-in for the Baidu-map place picker of the com.gu.baidumaploc module: there is no map here, so it
// offers the machine's location setting (its city) as the place, to be edited and confirmed with OK.
// Result: RESULT_OK with extra "Address". Views: EditText android.R.id.edit, OK button android.R.id.button1.
package com.gu.baidumaploc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationSetting;

/**
 * Picks the place of an event.
 */
public class LocationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView label = new TextView(this);
        label.setText("地点");
        root.addView(label);

        final EditText address = new EditText(this);
        address.setId(android.R.id.edit);
        address.setText(LocationSetting.city());
        root.addView(address);

        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("Address", address.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(ok);

        setContentView(root);
    }
}
