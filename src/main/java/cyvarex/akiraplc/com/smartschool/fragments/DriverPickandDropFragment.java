/*
 * Drives a driver's screen with a pickup card, a drop card, a back icon and a logout action, all
 * handled in one click method that compares the tapped view by reference. Pickup and drop first
 * check connectivity and then ask the host DriverHomeActivity whether location permission is
 * granted, requesting it if not. Pickup reports the trip as started through the host, drop asks
 * the host to show the drop student list, and each card is re-enabled 3 seconds after a tap.
 * Logout, from the icon or the options menu, asks for confirmation, then unlinks the device, then
 * calls the logout service and on success restarts at LoginActivity in a fresh task.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.DriverHomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.LoginActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewBold;
import cyvarex.akiraplc.com.smartschool.enums.FragmentEnum;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

public class DriverPickandDropFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private GilroyTextViewBold tvDrop,tvPickUp;
    private CardView cardDrop,cardPickup;
    /**
     * Host activity cast once in onCreateView; onClick uses it, so the fragment only works inside
     * a DriverHomeActivity and any other host fails with a ClassCastException when the view is
     * created.
     */
    private DriverHomeActivity parentactivity;
    private ImageView ivBack,ivLogout;
    /**
     * Created in onCreateView, so removeDeviceID and logoutTask can only run after the view
     * exists.
     */
    private ApiCalls apiCalls;

    public DriverPickandDropFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DriverPickandDropFragment.
     */
    public static DriverPickandDropFragment newInstance(String param1, String param2) {
        // Values go into the arguments bundle rather than fields so they survive fragment
        // recreation and are read back in onCreate.
        DriverPickandDropFragment fragment = new DriverPickandDropFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_driver_pickand_drop, container, false);
        tvDrop = (GilroyTextViewBold)v.findViewById(R.id.tv_drop);
        tvPickUp=(GilroyTextViewBold)v.findViewById(R.id.tv_pick_up);
        cardPickup=(CardView)v.findViewById(R.id.cardPickUp);
        cardDrop=(CardView)v.findViewById(R.id.cardDrop);
        ivLogout=(ImageView)v.findViewById(R.id.iv_logout);
        apiCalls = new ApiCalls();
        parentactivity=((DriverHomeActivity)getActivity());
        ivBack = (ImageView)v.findViewById(R.id.iv_back);
        // All four views share this fragment as listener, and onClick tells them apart by object
        // identity.
        ivBack.setOnClickListener(this);
        cardPickup.setOnClickListener(this);
        cardDrop.setOnClickListener(this);
        ivLogout.setOnClickListener(this);
        return v;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        if(v==cardPickup)
        {
           if(Utils.hasInternetAccess(getActivity())) {
               // Permission state is owned by the host; when missing, the request uses code 1 and
               // goes through the activity, so the result arrives at the activity, not here, and
               // the user must tap again.
               if(!((DriverHomeActivity)getActivity()).isLocationPermissionGranted())
               {
                   ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
               }
               else {
                   // Disabled before the trip update so repeated taps cannot send several status
                   // updates; the delayed task below turns it back on.
                   cardPickup.setEnabled(false);
                   // routeId is turned into text for the call, e.g. 7 becomes "7"; the trip type
                   // and state are passed as fixed strings.
                   parentactivity.updateTripStatus(String.valueOf(parentactivity.routeId), "pickup", "started");
               }
               // Runs in both branches, so after a permission request the card (never disabled) is
               // just set enabled again; onClick runs on the UI thread, so this Handler posts back
               // to it.
               new Handler().postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       cardPickup.setEnabled(true);
                   }
               },3000);
           }
           else
           {
               // Offline taps change nothing but show a toast.
               Toast.makeText(getActivity(),"No Internet Connection", Toast.LENGTH_SHORT).show();

           }
    }
       if (v==cardDrop)
       {
           if(Utils.hasInternetAccess(getActivity())) {
               if(!((DriverHomeActivity)getActivity()).isLocationPermissionGranted())
               {
                   ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
               }
              else {
                   cardDrop.setEnabled(false);
                   // Drop does not report a trip status here; it only opens the student selection
                   // screen through the host.
                   parentactivity.showfragment(FragmentEnum.SELECT_DROP_STUDENT_LIST);
               }
               new Handler().postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       cardDrop.setEnabled(true);
                   }
               },3000);
           }
           else
           {
               Toast.makeText(getActivity(),"No Internet Connection", Toast.LENGTH_SHORT).show();

           }

   }
       if(v==ivBack){
           // Back is delegated to the activity so its own back handling and fragment stack apply.
           getActivity().onBackPressed();

       }
       if(v==ivLogout)
       {
           // Connectivity is checked when the user confirms, not when the icon is tapped.
           Utils.showConfirmDialog(getActivity(), getResources().getString(R.string.alert_logout), new ConfirmationCallBck() {
               @Override
               public void OK() {
                   if (Utils.hasInternetAccess(getActivity())) {

                       removeDeviceID();
                   } else {
                       // The OK callback is empty, so this dialog only informs and logout is not
                       // attempted.
                       Utils.showDialog(getActivity(), getResources().getString(R.string.no_internet), new ConfirmationCallBck() {
                           @Override
                           public void OK() {

                           }
                       });
                   }
               }
           });

       }

    }
    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items added by the activity or other fragments, so only the logout
        // menu is shown.
        menu.clear();
        inflater.inflate(R.menu.logout_menu,menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if(id == R.id.menu_logout)
        {
            // Same confirm, connectivity check and unlink flow as the logout icon in onClick.
            Utils.showConfirmDialog(getActivity(), getResources().getString(R.string.alert_logout), new ConfirmationCallBck() {
                @Override
                public void OK() {
                    if (Utils.hasInternetAccess(getActivity())) {

                        removeDeviceID();
                    } else {
                        Utils.showDialog(getActivity(), getResources().getString(R.string.no_internet), new ConfirmationCallBck() {
                            @Override
                            public void OK() {

                            }
                        });
                    }
                }
            });
        }

        // The base result is returned for the logout item too, so the item is not reported as
        // consumed here.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Starts the two-step logout: the loader shown here stays up through the unlink request and is
     * hidden by logoutTask's callbacks or by the unlink failure path.
     */
    private void removeDeviceID() {

        Utils.showLoader(getActivity(), "");
        // The server address comes from the stored "base_url" preference with the endpoint path
        // appended.
        String apiUrl = Utils.getDefaults("base_url", getActivity()) + "mobile/FCM/UnlinkDetails";

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectParam = new JSONObject();
        try {
            jsonObjectParam.put("device_id", Utils.getDefaults("", getActivity()));
            jsonObject.put("params", jsonObjectParam);
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.hideLoader();
        }
        apiCalls.postStringRequestApi(getActivity(), apiUrl, jsonObject, new ResponseCallbackCustom() {
            @Override
            public void onSuccess(String response) {
              // Loader left visible on purpose; logoutTask hides it when its own request finishes.
              logoutTask();
            }

            @Override
            public void onFailure(VolleyError error) {
                Utils.hideLoader();
                // Logout still proceeds when unlinking fails, and the error dialog is shown
                // alongside it.
                logoutTask();
                error.printStackTrace();
                Utils.showDialog(getActivity(), "Sorry, we are unable to process your request. Please contact admin.", new ConfirmationCallBck() {
                    @Override
                    public void OK() {
                    }
                });
            }
        });
    }
    /**
     * Posts an empty JSON body to the logout endpoint; only a reply whose result.status equals
     * "Success" ignoring case ends the session locally.
     */
    private void logoutTask() {
        try{

            String apiUrl = Utils.getDefaults("base_url", getActivity()) + "mobile/logout";
           JSONObject jsonObject = new JSONObject();
            apiCalls.postStringRequestApi(getActivity(), apiUrl, jsonObject, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    Log.e("DashboardResult", response);
                    Utils.hideLoader();
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        String status = jsonObject1.getJSONObject("result").getString("status");
                        // Any other status, e.g. "Failed", leaves "is_logged" in place and stays
                        // on this screen with the loader hidden.
                        if (status.equalsIgnoreCase("Success")) {
                            Utils.removeDefaults("is_logged",getActivity());
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK finishes every activity in the
                            // task, so Back from the login screen cannot return to the driver
                            // screens.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        Utils.removeDefaults("is_logged",getActivity());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        Utils.hideLoader();
                       return;
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // A network failure only hides the loader; "is_logged" is kept and no message
                    // is shown.
                    Utils.hideLoader();

                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.hideLoader();
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Options menu participation is requested again once the host activity exists.
        setHasOptionsMenu(true);
    }
    /**
     * Callback through which this fragment can report interactions to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
