/*
 * Loads the school's teacher names from the server into a list field and shows them through an
 * inner adapter that reads that same field. onCreateView attaches the empty adapter first and then
 * starts the request; the response callback appends the names and notifies the adapter. Tapping
 * any teacher asks HomeActivity to show a screen chosen by its timetable flag.
 */
package cyvarex.akiraplc.com.smartschool.fragments.admin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.enums.FragmentEnum;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.utils.Constants;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * The admin's list of teachers. As with the students view's class list, a teacher opens the
 * timetable when the home screen is in its timetable view, else the teacher's planner requests.
 */
public class TeacherListFragment extends Fragment {

    /**
     * Shared by loadTeachers, which appends to it, and TeacherAdapter, which reads it. It lives
     * with the fragment instance, not with its view.
     */
    private List<String> teachers = new ArrayList<>();

    public TeacherListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_teacher_list, container, false);
        // The fragment can outlive its view, so without this a second onCreateView would append
        // the same names again after the earlier ones.
        teachers.clear();
        final RecyclerView rvTeachers = (RecyclerView) v.findViewById(R.id.rv_teachers);
        rvTeachers.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTeachers.setAdapter(new TeacherAdapter());
        // Called after setAdapter so that the callback's getAdapter() finds an adapter to notify.
        loadTeachers(rvTeachers);
        return v;
    }

    /**
     * Posts {"params":{"session_id":...}} to getTeacherList, as the class list asks for its
     * classes, and lists the names of the answer's rows.
     */
    private void loadTeachers(final RecyclerView rvTeachers) {
        try {
            JSONObject params = new JSONObject();
            params.put("session_id", Utils.getDefaults("session_id", getActivity()));
            new ApiCalls().postStringRequestApi(getActivity(), Constants.BASE_URL + "mobile/dataset/getTeacherList",
                    new JSONObject().put("params", params), new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    try {
                        // Expects {"result":[{"name":...},...]}. A missing key or a row that is
                        // not an object throws, is caught below, and stops the loop.
                        JSONArray result = new JSONObject(response).getJSONArray("result");
                        for (int i = 0; i < result.length(); i++) {
                            teachers.add(result.getJSONObject(i).getString("name"));
                        }
                        // Notifies the whole list, because the names are appended in one batch.
                        rvTeachers.getAdapter().notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // A failed request is only logged, leaving the list empty.
                    error.printStackTrace();
                }
            });
        } catch (Exception e) {
            // Catches a JSONException from building the request body, in which case no request is
            // sent.
            e.printStackTrace();
        }
    }

    /**
     * An inner, non-static class, so it can read the fragment's teachers list and call
     * getActivity() directly.
     */
    private class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_teacher_list, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.name.setText(teachers.get(position));
        }

        @Override
        public int getItemCount() {
            return teachers.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private GilroyTextViewMedium name;

            ViewHolder(View itemView) {
                super(itemView);
                name = (GilroyTextViewMedium) itemView.findViewById(R.id.name);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The choice is made at tap time from HomeActivity.isTimeTableView, and
                        // which teacher was tapped is not passed on.
                        if (HomeActivity.isTimeTableView) {
                            ((HomeActivity) getActivity()).showFragment(FragmentEnum.TIMETABLE);
                        } else {
                            ((HomeActivity) getActivity()).showFragment(FragmentEnum.PLANNER_STATUS);
                        }
                    }
                });
            }
        }
    }
}
