/*
 * Shows a one-button popup whose title is the DATA string extra and closes it on OK;
 * VersionCheckListener uses it to show the version error.
 */
package de.belsanex.busguide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.belsanex.nimmbus.R;

public class PopupDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_popup);

        TextView title = (TextView) findViewById(R.id.title);
        // A missing DATA extra gives null, which leaves the title empty.
        title.setText(getIntent().getStringExtra("DATA"));

        View okButton = findViewById(R.id.okButton);
        okButton.setOnClickListener(new PopupOkClickListener(this));
    }

}
