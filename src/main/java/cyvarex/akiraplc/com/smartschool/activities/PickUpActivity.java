/*
 * Shows a pickup form with a fixed relationship spinner and a one-minute countdown. The countdown
 * is drawn as hh:mm:ss and is replaced by "SEND OTP" when it ends. The OK button shows a
 * confirmation dialog and closes the screen once it is acknowledged. The timer is created in
 * onCreate and cancelled in onDestroy.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class PickUpActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Fixed choices, with the "Select" placeholder at index 0. MyAdapter reads this same list by
     * position.
     */
    private ArrayList<String> relationship = new ArrayList<>();
    private Spinner spRelationShip;
    private GilroyTextViewMedium countDown;
    private GilroyTextViewMedium callOTP;
    private GilroyButtonBold btOk;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pickup);

        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        spRelationShip = findViewById(R.id.relationship);
        callOTP = findViewById(R.id.tv_callotp);
        countDown = findViewById(R.id.tv_count_down);

        btOk = findViewById(R.id.ok);
        btOk.setOnClickListener(this);

        // Underlines the text by OR-ing in the underline flag, so the existing paint flags are
        // kept.
        callOTP.setPaintFlags(callOTP.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        relationship.add("Select");
        relationship.add("Guardian");
        relationship.add("Parent");
        relationship.add("Driver");
        relationship.add("Others");

        spRelationShip.setAdapter(new MyAdapter(this, R.layout.spinner_item_class, relationship));

        // 60000 ms is one minute. startTimer ticks once every 1000 ms.
        startTimer(60000);

    }

    @Override
    public void onClick(View v) {
        if (v == btOk) {
            Utils.showDialogCallBack(this, "Successfully updated pickup informations", new ConfirmationCallBck() {
                @Override
                public void OK() {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer, so it no longer fires and writes to this activity's views after the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void startTimer(int milli) {

        countDownTimer = new CountDownTimer(milli, 1000) {

            public void onTick(long millisUntilFinished) {
                // Each subtraction strips the whole larger units. For example, 75000 ms gives
                // hours 0, minutes 1 − 0 = 1 and seconds 75 − 60 = 15, shown as "00:01:15".
                String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                );
                countDown.setText(hms);


            }

            public void onFinish() {
                countDown.setText("SEND OTP");

            }

        }.start();
    }


    /**
     * Both the closed spinner and its dropdown go through getCustomView. It inflates a fresh row
     * every time, ignoring convertView, and takes the text from the outer relationship list by
     * position.
     */
    public class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context ctx, int txtViewResourceId, ArrayList<String> objects) {
            super(ctx, txtViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin main_text = mySpinner.findViewById(R.id.tv_title);
            View view = mySpinner.findViewById(R.id.view);
            main_text.setText(relationship.get(position));
            return mySpinner;
        }
    }

}
