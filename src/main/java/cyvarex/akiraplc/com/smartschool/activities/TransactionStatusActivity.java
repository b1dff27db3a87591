/*
 * Shows a finished payment's outcome from three string extras on the launching intent, and closes
 * when the done button is pressed.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cyvarex.akiraplc.com.smartschool.R;

/**
 * The gateway's outcome as the payment screen read it: the status ("Transaction Successful!",
 * "Transaction Declined!", ...), the gateway's tracking id and the amount.
 */
public class TransactionStatusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_status);
        // Any of the extras may be absent. A null status shows as empty text, and the tracking id
        // and amount fall back to an empty string so their label prefixes still appear.
        String status = getIntent().getStringExtra("transStatus");
        String trackingId = getIntent().getStringExtra("tracking_id");
        String amount = getIntent().getStringExtra("amount");
        ((TextView) findViewById(R.id.tv_status)).setText(status);
        ((TextView) findViewById(R.id.tv_tracking_id)).setText("Tracking ID: " + (trackingId == null ? "" : trackingId));
        ((TextView) findViewById(R.id.tv_amount)).setText("Amount: \u20B9 " + (amount == null ? "" : amount));
        // Done only finishes this activity and sets no result, so control returns to whatever
        // screen lies beneath it in the back stack.
        findViewById(R.id.bt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
