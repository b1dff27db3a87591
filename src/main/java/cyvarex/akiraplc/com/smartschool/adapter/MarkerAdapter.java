/*
 * Feeds a spinner or list with one text row per route name. getView inflates marker_spinner_items
 * on each call, leaving the recycled view argument unused, and sets the row's text to the name at
 * that index.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cyvarex.akiraplc.com.smartschool.R;

public class MarkerAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> routeNames;
    LayoutInflater inflter;

    public MarkerAdapter(Context applicationContext, ArrayList<String> routeName) {
        this.context = applicationContext;
        this.routeNames = routeName;
        inflter = (LayoutInflater.from(applicationContext));
    }



    @Override
    public int getCount() {
        // The row count comes from the name list, which must be non-null.
        return routeNames.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = inflter.inflate(R.layout.marker_spinner_items, null);
        TextView names = (TextView) view.findViewById(R.id.textView);
        // Index i runs from 0 to getCount() - 1, so each name maps to exactly one row.
        names.setText(routeNames.get(i));

        return view;
    }
}
