/*
 * Lists planner requests in a recycler view filtered by a spinner that offers All, Approved and
 * Pending. Each spinner selection builds a new AdminPlannerApproveAdapter with a lowercase filter
 * key and swaps it into the list. The footer row is shown only while Pending is selected. The
 * spinner renders its entries through the inner MyAdapter, which labels each row from the shared
 * filter list, so that list must be filled before the adapter is attached.
 */
package cyvarex.akiraplc.com.smartschool.fragments.admin;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.adapter.AdminPlannerApproveAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RequestListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RequestListFragment extends Fragment {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Spinner spnFilter;
    private LinearLayout llFooter;
    /**
     * Holds the spinner entries and is read directly by MyAdapter. Its order fixes the positions
     * that onItemSelected tests.
     */
    private ArrayList<String> filter = new ArrayList<String>();
    /**
     * The last filter key passed to the list adapter. It stays empty until the spinner reports a
     * selection.
     */
    private String isFilter = "";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    public RequestListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RequestListFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static RequestListFragment newInstance(String param1, String param2) {
        RequestListFragment fragment = new RequestListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_request_list, container, false);
        spnFilter = (Spinner) v.findViewById(R.id.filter);
        // Cleared on each view creation because the field outlives the view. Without this, a
        // second onCreateView would leave six entries: All, Approved, Pending, All, Approved,
        // Pending.
        filter.clear();
        filter.add("All");
        filter.add("Approved");
        filter.add("Pending");

        final RecyclerView rvList = (RecyclerView) v.findViewById(R.id.rv_list);

        llFooter = (LinearLayout) v.findViewById(R.id.ll_footer);
        // The footer starts hidden and is shown only when position 2 (Pending) is selected.
        llFooter.setVisibility(View.GONE);


        // The single-argument constructor gives a vertical, top-to-bottom list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(linearLayoutManager);

        spnFilter.setAdapter(new MyAdapter(getActivity(),R.layout.spinner_item_class,filter));
        spnFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions map to keys by insertion order: 0 → "all", 1 → "approved", 2 →
                // "pending". Reordering or adding entries in filter requires matching changes to
                // these branches. Each branch attaches a fresh adapter instead of updating the
                // existing one.
                if(i==0){
                    llFooter.setVisibility(View.GONE);
                    isFilter="all";
                    AdminPlannerApproveAdapter adminPlannerApproveAdapter = new AdminPlannerApproveAdapter(getActivity(),isFilter);
                    rvList.setAdapter(adminPlannerApproveAdapter);
                }else if(i==1){
                    llFooter.setVisibility(View.GONE);
                    isFilter="approved";
                    AdminPlannerApproveAdapter adminPlannerApproveAdapter = new AdminPlannerApproveAdapter(getActivity(),isFilter);
                    rvList.setAdapter(adminPlannerApproveAdapter);
                }else if(i==2){
                    // Pending is the only filter that reveals the footer; the other two branches
                    // hide it again.
                    llFooter.setVisibility(View.VISIBLE);
                    isFilter="pending";
                    AdminPlannerApproveAdapter adminPlannerApproveAdapter = new AdminPlannerApproveAdapter(getActivity(),isFilter);
                    rvList.setAdapter(adminPlannerApproveAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return v;
    }

    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    public class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, int resource, ArrayList<String> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and does not reuse convertView. getView and
            // getDropDownView both route here, so the closed spinner and its dropdown share the
            // same layout.
            View row=getLayoutInflater().inflate(R.layout.spinner_item_class, parent, false);
            GilroyTextviewThin label=(GilroyTextviewThin)row.findViewById(R.id.tv_title);
            View view = row.findViewById(R.id.view);
            // The text is read from the fragment's filter list by position, so that list and the
            // one given to the constructor must hold the same entries in the same order.
            label.setText(filter.get(position));
            return row;
        }
    }
}
