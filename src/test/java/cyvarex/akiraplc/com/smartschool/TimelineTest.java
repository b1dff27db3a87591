/*
 * Drives the school app's timeline screens end to end under Robolectric against a local school
 * server, checking both what the screens show and what the server stores. Every test logs in
 * through openTimeline, which leaves the home activity and its post list in shared fields; row,
 * openPost and started then act on that activity. Child screens are built by hand from the intent
 * the previous screen recorded as started. Nothing lays views out by itself here, so layout
 * measures the window at a fixed 1080 by 1920 and drains the main looper before rows are read. The
 * nested Gallery provider answers MediaStore queries with one picture, so the image picker has
 * something to show.
 */
package cyvarex.akiraplc.com.smartschool;

import static cyvarex.akiraplc.com.smartschool.TestSchool.click;
import static cyvarex.akiraplc.com.smartschool.TestSchool.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.MediaDetailsActivity;
import cyvarex.akiraplc.com.smartschool.activities.YouTubeFullScreenActivity;
import cyvarex.akiraplc.com.smartschool.model.timeline.TimeLineContent;
import cyvarex.akiraplc.com.smartschool.model.timeline.TimeLineData;
import cyvarex.akiraplc.com.smartschool.newcode.CreateNewPostActivity;
import cyvarex.akiraplc.com.smartschool.newcode.ImageBrowse;
import schoolserver.Json;
import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    /**
     * The video id put into pasted links and expected back in intent extras, the player's text and
     * the stored post content.
     */
    private static final String VIDEO = "pLnTs7Gc2kE";

    /**
     * Kept so that tests can read and change the server's stored collections and settings
     * directly.
     */
    private SchoolServer server;
    /**
     * Set by openTimeline; row, openPost and started assume it has already run.
     */
    private HomeActivity home;
    /**
     * The timeline's RecyclerView, looked up only after the timeline fragment has been committed.
     */
    private RecyclerView posts;

    @Before
    public void setUp() {
        // A server is started before every test and stopped after it in tearDown, so each test
        // talks to its own running server.
        server = TestSchool.startServer();
    }

    @After
    public void tearDown() {
        TestSchool.stopServer();
    }

    @Test
    public void teacherSeesThePostsLikesOneAndPlaysItsVideo() {
        openTimeline("teacher", "teacher123");
        // The seed gives the timeline four posts, and later tests build on this count: five after
        // a new post, three after a delete.
        assertEquals(4, posts.getAdapter().getItemCount());
        assertEquals("Aarav Nair", text(row(0), R.id.tv_username));
        assertEquals("Our class won the inter-house quiz!", text(row(0), R.id.tv_status));
        assertEquals("Video", text(row(1), R.id.tv_type));
        assertEquals("Photo", text(row(2), R.id.tv_type));
        // The teacher wrote posts 3 and 2, so only their rows offer delete.
        assertEquals(View.GONE, row(0).findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.iv_delete).getVisibility());

        // The like is sent to the server. The wait polls stored post 3, shown in row 1, until user
        // u3 is in its likes, and only then is the on-screen count checked.
        row(1).findViewById(R.id.ll_like).performClick();
        waitUntil("the like", () -> server.school().byId("posts", 3).getAsJsonArray("likes").contains(new JsonPrimitive("u3")));
        assertEquals("1", text(row(1), R.id.tv_likes_count));

        // Tapping the thumbnail starts the embedded player, and the wait passes once the player's
        // first child shows text that holds the video id.
        row(1).findViewById(R.id.iv_thumbnail).performClick();
        YouTubePlayerView player = row(1).findViewById(R.id.youtube_player_view);
        waitUntil("the video", () -> ((TextView) player.getChildAt(0)).getText().toString().contains(VIDEO));
    }

    @Test
    public void studentCommentsOnAPostAndDeletesTheComment() {
        openTimeline("parent", "parent123");
        // Row 2 is the post with one seeded comment, which the first wait expects.
        MediaDetailsActivity details = openPost(2);
        RecyclerView comments = details.findViewById(R.id.rv_comment);
        // Comments load asynchronously, so the adapter can be null until the server answers.
        waitUntil("the comments", () -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);

        // The comment rows hold views of the same id, so the box is found beside the send button.
        View sendBar = (View) details.findViewById(R.id.iv_send_message).getParent();
        ((EditText) ((ViewGroup) sendBar).getChildAt(0)).setText("Can we see more pictures?");
        click(details, R.id.iv_send_message);
        waitUntil("the new comment", () -> comments.getAdapter().getItemCount() == 2);
        // The store held two comments before this one, so the new comment lands at index 2.
        // Deleting it brings the size back to 2 at the end of the test.
        JsonObject stored = server.school().all("post_comments").get(2);
        assertEquals("Can we see more pictures?", Json.str(stored, "comment"));
        assertEquals("Aarav Nair", Json.str(stored, "user_name"));
        assertEquals("2", text(details, R.id.tv_comment_count));

        // The comment rows must be laid out before getChildAt(1) can return the new comment's row.
        layout(details);
        // A long press opens a popup menu. The test calls its listener directly with the delete
        // item, and confirm then presses the dialog's positive button.
        comments.getChildAt(1).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_delete));
        confirm();
        waitUntil("the comment to go", () -> comments.getAdapter().getItemCount() == 1);
        assertEquals(2, server.school().all("post_comments").size());
    }

    @Test
    public void anOpenedStatusPostShowsItsTypeAndSharesItsDescription() {
        openTimeline("parent", "parent123");
        MediaDetailsActivity details = openPost(0);
        assertEquals("Status", text(details, R.id.tv_type));
        // Share starts an activity whose EXTRA_TEXT must carry the post's description.
        click(details, R.id.ll_share);
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals("Our class won the inter-house quiz!", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void studentPostsAPictureAndAVideo() throws Exception {
        openTimeline("parent", "parent123");
        // By default this user sees the compose bar; the last test hides it through the school
        // settings.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_updation_view).getVisibility());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/class_trip.png");
        picture.getParentFile().mkdirs();
        // The picked file holds the seeded post image decoded from Base64, so the upload can later
        // be compared byte for byte with what the server serves.
        byte[] png = Base64.getDecoder().decode(Json.str(server.school().all("post_images").get(0), "data"));
        Files.write(picture.toPath(), png);
        // Gallery answers queries with this static path, so it must be set before the provider is
        // registered.
        Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Read access is granted so that the image picker can query the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Intent createIntent = started(R.id.ll_updation_view);
        CreateNewPostActivity create = Robolectric.buildActivity(CreateNewPostActivity.class, createIntent).setup().get();
        TestSchool.type(create, R.id.tv_comment, "Our class trip to the zoo");
        click(create, R.id.ll_camera);
        // The camera button opens ImageBrowse for a result. Its intent is reused below, so
        // receiveResult matches the request.
        Intent browseIntent = shadowOf(create).getNextStartedActivityForResult().intent;
        ImageBrowse browse = Robolectric.buildActivity(ImageBrowse.class, browseIntent).setup().get();
        GridView grid = browse.findViewById(R.id.PhoneImageGrid);
        waitUntil("the gallery", () -> grid.getAdapter() != null);
        layout(browse);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(((CheckBox) ((ViewGroup) grid.getChildAt(0)).getChildAt(1)).isChecked());
        // The add item sets the picker's result intent, which the test hands back to the create
        // screen itself.
        shadowOf(browse).clickMenuItem(R.id.action_add);
        shadowOf(create).receiveResult(browseIntent, Activity.RESULT_OK, shadowOf(browse).getResultIntent());
        assertEquals(1, ((RecyclerView) create.findViewById(R.id.rv_list_photos)).getAdapter().getItemCount());

        // A youtu.be short link is accepted and makes the video section visible.
        pasteLink(create, "https://youtu.be/" + VIDEO);
        assertEquals(View.VISIBLE, create.findViewById(R.id.ll_youtube_url).getVisibility());
        click(create, R.id.tv_submit);
        // Submitting uploads the post and then sets a result, so polling for the result intent
        // tells the test that the upload is done.
        waitUntil("the post to be sent", () -> shadowOf(create).getResultIntent() != null);
        shadowOf(home).receiveResult(createIntent, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        // Five posts: the four seeded ones plus the new one, which is shown in row 0.
        waitUntil("the new post", () -> posts.getAdapter().getItemCount() == 5);
        assertEquals("Our class trip to the zoo", text(row(0), R.id.tv_description));
        assertEquals("Photo", text(row(0), R.id.tv_type));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_delete).getVisibility());

        MediaDetailsActivity details = openPost(0);
        layout(details);
        RecyclerView media = details.findViewById(R.id.rv_media_list);
        // Two media items, the picture and then the video; the video row shows the play overlay.
        assertEquals(2, media.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, media.getChildAt(1).findViewById(R.id.rl_play).getVisibility());
        // The post travels in the timeline_data extra. Content 0 holds the picture's URL on the
        // server and content 1 holds the YouTube id.
        List<TimeLineContent> content = ((TimeLineData) details.getIntent().getSerializableExtra("timeline_data")).getContent();
        assertEquals(VIDEO, content.get(1).getYoutubeId());
        // Opening the URL fetches the image from the server, which must return exactly the bytes
        // that were picked.
        try (InputStream in = new URL(content.get(0).getContent()).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
    }

    @Test
    public void aLinkThatIsNoYouTubeLinkIsRefused() {
        openTimeline("teacher", "teacher123");
        CreateNewPostActivity create = Robolectric.buildActivity(CreateNewPostActivity.class,
                started(R.id.ll_updation_view)).setup().get();
        // This link has the same video id on another host, so the host alone decides the refusal.
        pasteLink(create, "https://example.com/watch?v=" + VIDEO);
        assertEquals("Invalid youtube url", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, create.findViewById(R.id.ll_youtube_url).getVisibility());
        // The screen stays open, and the store still holds four posts, so no post was created.
        assertFalse(create.isFinishing());
        assertEquals(4, server.school().all("posts").size());
    }

    @Test
    public void teacherDeletesOwnPost() {
        openTimeline("teacher", "teacher123");
        // Row 1 is post 3, which the teacher wrote. Its delete icon opens a popup window, not a
        // popup menu.
        row(1).findViewById(R.id.iv_delete).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_delete).performClick();
        confirm();
        waitUntil("the post to go", () -> posts.getAdapter().getItemCount() == 3);
        assertNull(server.school().byId("posts", 3));
        // After post 3 is gone, the next post moves up into row 1.
        assertEquals("Grade 5 science fair: thank you, parents, for coming!", text(row(1), R.id.tv_description));
    }

    @Test
    public void postPicturesOpenFullScreenAndItsVideoPlaysFullScreen() {
        openTimeline("teacher", "teacher123");
        MediaDetailsActivity details = openPost(2);
        layout(details);
        RecyclerView media = details.findViewById(R.id.rv_media_list);
        assertEquals(2, media.getAdapter().getItemCount());
        // Tapping the second picture opens the slideshow dialog fragment; once the looper runs, it
        // shows "2 of 2".
        media.getChildAt(1).findViewById(R.id.iv_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment slider = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("slideshow");
        assertEquals("2 of 2", text(slider.getView(), R.id.lbl_count));
        // Sharing stores the picture in the gallery, so it asks for write access.
        slider.getView().findViewById(R.id.btn_share).performClick();
        // The activity's shadow records the permissions requested last, and the first of them must
        // be write access.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);

        // Row 1 is the video post; the play overlay on its first media row starts the full-screen
        // player.
        details = openPost(1);
        layout(details);
        ((RecyclerView) details.findViewById(R.id.rv_media_list)).getChildAt(0).findViewById(R.id.rl_play).performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        // The full-screen activity gets the bare video id, not a link, under youtube_url.
        assertEquals(VIDEO, play.getStringExtra("youtube_url"));
        YouTubeFullScreenActivity full = Robolectric.buildActivity(YouTubeFullScreenActivity.class, play).setup().get();
        YouTubePlayerView player = full.findViewById(R.id.youtube_player_view);
        waitUntil("the video", () -> ((TextView) player.getChildAt(0)).getText().toString().contains(VIDEO));
    }

    @Test
    public void studentMayPostOnlyWhenTheSchoolAllowsIt() {
        // Setting the compose switch to "0" in the server's settings before login must hide the
        // compose bar.
        server.school().settings().getAsJsonObject("student_modules").addProperty("st_timeline_compose", "0");
        openTimeline("parent", "parent123");
        assertEquals(View.GONE, home.findViewById(R.id.ll_updation_view).getVisibility());
    }

    // ---- helpers ----

    /** Logs in, waits for the dashboard, opens the timeline from the drawer menu and waits for its posts. */
    private void openTimeline(String login, String password) {
        home = TestSchool.logInAndStart(HomeActivity.class, login, password);
        waitUntil("the dashboard", () -> home.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        // The timeline is chosen through the activity's menu. Draining the looper commits the
        // fragment transaction before its list is looked up.
        home.menu.performIdentifierAction(R.id.timeline, 0);
        shadowOf(Looper.getMainLooper()).idle();
        posts = home.findViewById(R.id.rv_timeline);
        // Posts arrive from the server asynchronously, so the adapter can be null or empty until
        // they do.
        waitUntil("the posts", () -> posts.getAdapter() != null && posts.getAdapter().getItemCount() > 0);
        layout(home);
    }

    /** Opens the post of this row, as a tap does. */
    private MediaDetailsActivity openPost(int position) {
        row(position).performClick();
        // Robolectric only records the start, so the test builds MediaDetailsActivity itself from
        // the recorded intent.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MediaDetailsActivity.class, intent).setup().get();
    }

    /** Clicks a view of the timeline and returns the intent of the screen it starts for a result. */
    private Intent started(int id) {
        click(home, id);
        // Each call pops the next recorded start-for-result. If the click started nothing, it
        // returns null and reading intent throws.
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    /** Pastes a link through the new post's video menu. */
    private static void pasteLink(CreateNewPostActivity create, String link) {
        click(create, R.id.ll_video);
        // The video button shows a popup menu. Its YouTube item opens a dialog with a URL box, and
        // OK checks the link.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_youtube));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_url)).setText(link);
        dialog.findViewById(R.id.tv_ok).performClick();
        // Draining the looper lets the toast or the video section appear before callers assert on
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // findViewByPosition returns null for rows that are not laid out, so each lookup lays the
        // window out again first.
        layout(home);
        return posts.getLayoutManager().findViewByPosition(position);
    }

    private static String text(Object parent, int id) {
        // The parent may be an Activity or a View; any other object fails the cast to View.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The whole window is measured at exactly 1080 by 1920 pixels and laid out, so lists
        // create their child rows; pending main-thread tasks are then run.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's gallery as the MediaStore shows it: one picture file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider, not the test; it must be set before
         * setupContentProvider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as ready.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Builds one row in the requested columns. The DATA column gets the file path and
            // every other column the number 1, so columns such as ids all read as 1.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? path : 1;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports PNG, matching the file that was written.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes have no effect: insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
