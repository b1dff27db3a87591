/*
 * Hosts the three-step sign-up flow in a single fragment container, starting with account creation
 * and then, on request, stacking the OTP and password screens on top of it. The toolbar header
 * shows the text passed in the "signup" extra. The fragments reach this activity through the
 * listener interfaces it implements and through its public fields, and they call showFragment to
 * move forward. The toolbar's back arrow hides the keyboard and then goes back the same way as the
 * system back button.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.enums.FragmentEnum;
import cyvarex.akiraplc.com.smartschool.fragments.CreateAccountFragment;
import cyvarex.akiraplc.com.smartschool.fragments.CreatePasswordFragment;
import cyvarex.akiraplc.com.smartschool.fragments.OTPFragment;
import cyvarex.akiraplc.com.smartschool.utils.Utils;

public class SignUpActivity extends AppCompatActivity implements CreatePasswordFragment.OnFragmentInteractionListener,
        OTPFragment.OnFragmentInteractionListener {
        /**
         * Public so the hosted fragments can read and write the values they exchange during
         * sign-up; each starts as an empty string.
         */
        public String OTP = "";
public String db="";
    public String loginID="";
    public String options;
    private GilroyTextViewMedium toolbarTxt;
    private Toolbar toolbar;
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.hideKeyboard(SignUpActivity.this);
        setContentView(R.layout.activity_signup);
        toolbar = findViewById(R.id.toolbarSignup);
        frameLayout = findViewById(R.id.fragm);
        toolbarTxt = findViewById(R.id.action_header);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // When the extra is present, both branches below put its text in the header unchanged;
        // when it is absent, the header keeps its layout text.
        options = getIntent().getStringExtra("signup");
        if (options!=null){
            if (options.equalsIgnoreCase("Create Account")){
                toolbarTxt.setText(options);

            } else {
                toolbarTxt.setText(options);

            }
        }
        // The first screen is added without a back-stack entry, so pressing back from it finishes
        // the activity instead of leaving an empty container.
        showFragment(FragmentEnum.SIGN_UP_CREATE_ACCOUNT);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                onBackPressed();
            }
        });
    }

    /**
     * Adds the fragment for the requested step on top of whatever is already in the container
     * rather than replacing it, so earlier steps stay attached underneath. The OTP and password
     * steps are put on the back stack, so back removes only the top screen; an enum value with no
     * case does nothing.
     */
    public void showFragment(FragmentEnum fragmentEnum) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (fragmentEnum) {
            case SIGN_UP_CREATE_ACCOUNT:
                CreateAccountFragment createAccountFragment = new CreateAccountFragment();
                fragmentTransaction.add(frameLayout.getId(), createAccountFragment, "create account Fragment");
                fragmentTransaction.commit();
                break;
            case OTP_CREATE_ACCOUNT:
                OTPFragment otpFragment = new OTPFragment();
                fragmentTransaction.add(frameLayout.getId(), otpFragment, "otp Fragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
            case CREATE_PASSWORD:
                CreatePasswordFragment createPasswordFragment = new CreatePasswordFragment();
                fragmentTransaction.add(frameLayout.getId(), createPasswordFragment, "create password Fragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
        }
    }

    public void hideSoftKeyboard() {
        // Nothing to hide when no view has focus, because the window token comes from the focused
        // view.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        android.app.FragmentManager fm = getFragmentManager();
        fm.popBackStackImmediate();
        super.onBackPressed();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
