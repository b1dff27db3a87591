/*
 * Base class for a topic's tabs. Subclasses supply only the adapter, through createAdapter. This
 * class builds the vertical list and replays a Spruce entrance animation after every layout pass
 * of that list.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.willowtreeapps.spruce.Spruce;
import com.willowtreeapps.spruce.animation.DefaultAnimations;
import com.willowtreeapps.spruce.sort.DefaultSort;

import cyvarex.akiraplc.com.smartschool.R;

/**
 * A tab of a topic: a list that animates in with Spruce after each layout pass.
 */
public abstract class TopicListFragment extends Fragment {

    /**
     * Kept as a field because initSpruce runs later, from inside the layout manager's callback.
     */
    private RecyclerView rvList;

    /** The tab's rows. */
    protected abstract RecyclerView.Adapter createAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_list, container, false);
        rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        // The anonymous LinearLayoutManager hooks onLayoutChildren, so the animation restarts
        // whenever the list lays out its children, such as after the adapter's data changes, and
        // not only on first display.
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                initSpruce();
            }
        });
        rvList.setAdapter(createAdapter());
        return view;
    }

    private void initSpruce() {
        // DefaultSort(100) staggers the children 100 ms apart. Each one runs the 800 ms shrink and
        // an 800 ms slide along X that starts one list width to the left. The width is read after
        // layout, so it has been measured.
        new Spruce.SpruceBuilder(rvList)
                .sortWith(new DefaultSort(100))
                .animateWith(DefaultAnimations.shrinkAnimator(rvList, 800),
                        ObjectAnimator.ofFloat(rvList, "translationX", -rvList.getWidth(), 0f).setDuration(800))
                .start();
    }
}
