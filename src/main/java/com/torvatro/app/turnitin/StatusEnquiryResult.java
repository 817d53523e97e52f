/*
 * Shows one status enquiry in full: once its layout is inflated, it fills four text views with the
 * question, answer, reply and date strings carried as extras of the intent that started it.
 */
package com.torvatro.app.turnitin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class StatusEnquiryResult extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since findViewById finds nothing before inflation; an
        // extra the intent lacks comes back null, which TextView shows as empty text.
        setContentView(R.layout.activity_status_enquiry_result);

        ((TextView) findViewById(R.id.status_question)).setText(getIntent().getStringExtra("question"));
        ((TextView) findViewById(R.id.status_answer)).setText(getIntent().getStringExtra("answer"));
        ((TextView) findViewById(R.id.status_reply)).setText(getIntent().getStringExtra("reply"));
        ((TextView) findViewById(R.id.status_date)).setText(getIntent().getStringExtra("date"));
    }
}
