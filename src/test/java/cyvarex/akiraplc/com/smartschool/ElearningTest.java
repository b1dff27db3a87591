/*
 * Walks the e-learning flow from the parent's dashboard down to one topic: the subjects list, a
 * subject's units with their horizontal topic lists, and the topic screen with its video and tabs.
 * At each step a row is clicked, the started intent is checked for its target class, and that
 * activity is built from it. Lists are laid out at 1080 x 1920 before their children are read, and
 * the tab lists are found through their fragments' tags.
 */
package cyvarex.akiraplc.com.smartschool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.SubjectDetailsActivity;
import cyvarex.akiraplc.com.smartschool.activities.TopicDetailsActivity;

/** E-learning, filled in code: subjects, a subject's units and topics, a topic's three tabs. */
@RunWith(RobolectricTestRunner.class)
public class ElearningTest {

    @Before
    public void setUp() {
        // Started so the login can succeed; the server is not kept because this test checks no
        // stored records.
        TestSchool.startServer();
    }

    @After
    public void tearDown() {
        TestSchool.stopServer();
    }

    @Test
    public void studentReachesATopicAndItsContentsVideosAndQuestions() {
        HomeActivity home = TestSchool.logInAndStart(HomeActivity.class, "parent", "parent123");
        TestSchool.click(home, R.id.rl_elearning);
        RecyclerView subjects = list(home, R.id.rv_subjects);
        // The list holds 8 subjects; the second row is SCIENCE.
        assertEquals(8, subjects.getAdapter().getItemCount());
        assertEquals("SCIENCE", ((TextView) subjects.getChildAt(1).findViewById(R.id.tv_subject)).getText().toString());

        subjects.getChildAt(1).performClick();
        // getNextStartedActivity consumes the intent that the row click started.
        Intent subjectIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(SubjectDetailsActivity.class.getName(), subjectIntent.getComponent().getClassName());
        SubjectDetailsActivity subject = Robolectric.buildActivity(SubjectDetailsActivity.class, subjectIntent).setup().get();
        assertEquals("SCIENCE", ((TextView) subject.findViewById(R.id.action_header)).getText().toString());
        RecyclerView units = list(subject, R.id.rv_units);
        assertEquals(5, units.getAdapter().getItemCount());
        assertEquals("UNIT 1", ((TextView) units.getChildAt(0).findViewById(R.id.course_item_name_tv)).getText().toString());

        // Each unit row nests its own horizontal RecyclerView of topics; child 2 is that row's
        // third topic.
        RecyclerView topics = units.getChildAt(0).findViewById(R.id.horizontal_list);
        assertEquals("Trigonometry", ((TextView) topics.getChildAt(2).findViewById(R.id.tv_topic)).getText().toString());
        topics.getChildAt(2).performClick();
        Intent topicIntent = shadowOf(subject).getNextStartedActivity();
        assertEquals(TopicDetailsActivity.class.getName(), topicIntent.getComponent().getClassName());
        TopicDetailsActivity topic = Robolectric.buildActivity(TopicDetailsActivity.class, topicIntent).setup().get();
        assertEquals(3, list(topic, R.id.rv_topics).getAdapter().getItemCount());

        // The last path segment of the video URI is a numeric resource id, so the check below
        // shows the video comes from a raw resource.
        String video = shadowOf((VideoView) topic.findViewById(R.id.videoview)).getVideoURIString();
        assertEquals("raw", topic.getResources().getResourceTypeName(Integer.parseInt(Uri.parse(video).getLastPathSegment())));

        TestSchool.click(topic, R.id.rl_videos);
        // The tab's fragment is looked up by its tag; a wrong tag gives null and fails with a
        // NullPointerException.
        assertEquals(4, tabList(topic, "videos Fragment").getAdapter().getItemCount());
        TestSchool.click(topic, R.id.rl_questions);
        assertEquals(5, tabList(topic, "questions Fragment").getAdapter().getItemCount());
    }

    /** The list, laid out so that its first rows exist. */
    private static RecyclerView list(Activity activity, int id) {
        // Without layout the RecyclerView would have no child views for getChildAt.
        layOut(activity);
        return activity.findViewById(id);
    }

    private static void layOut(Activity activity) {
        // Idling first lets pending work such as setting adapters run before measuring; idling
        // again runs work posted during layout.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView tabList(AppCompatActivity activity, String tag) {
        layOut(activity);
        // Laid out first so that the fragment's list has created its rows.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.rv_list);
    }
}
