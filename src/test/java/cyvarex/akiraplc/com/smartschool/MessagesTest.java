/*
 * Drives the app's messaging screens end to end under Robolectric against a new school server that
 * is started before each test and stopped after it. Parents read announcements and conversations,
 * and teachers send text, picture and recorded-audio messages; each test checks both what the
 * screens show and which records the server then holds. The framework never launches the next
 * screen itself: `next` takes the intent the current screen started and builds that activity, so a
 * step fails if a different screen was opened. Server replies arrive later, so steps wait with
 * `waitUntil`, and they call `layout` before reading list rows, which exist as child views only
 * after a layout pass.
 */
package cyvarex.akiraplc.com.smartschool;

import static cyvarex.akiraplc.com.smartschool.TestSchool.click;
import static cyvarex.akiraplc.com.smartschool.TestSchool.type;
import static cyvarex.akiraplc.com.smartschool.TestSchool.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cyvarex.akiraplc.com.smartschool.activities.AudioRecordActivity;
import cyvarex.akiraplc.com.smartschool.activities.ComposeMessagesActivity;
import cyvarex.akiraplc.com.smartschool.activities.FilterStudentActivity;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.MessageGroupListActivity;
import cyvarex.akiraplc.com.smartschool.activities.NewComposeMessageActivity;
import cyvarex.akiraplc.com.smartschool.activities.SelectCourseClassDivisionActivity;
import cyvarex.akiraplc.com.smartschool.newcode.MessageReadActivity;
import cyvarex.akiraplc.com.smartschool.newcode.PlayAudioActivity;
import schoolserver.Json;
import schoolserver.School;
import schoolserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Kept from setUp so the teacher tests can read the records the server stored after a send;
     * tearDown stops the same instance through TestSchool.
     */
    private SchoolServer server;

    @Before
    public void setUp() {
        // startServer first stops any earlier server, then sends plain HTTP from the JVM to the
        // new one through the proxy properties, so each test starts from the same records.
        server = TestSchool.startServer();
    }

    @After
    public void tearDown() {
        TestSchool.stopServer();
    }

    @Test
    public void studentReadsAnnouncementsAndOpensOne() {
        HomeActivity home = TestSchool.logInAndStart(HomeActivity.class, "parent", "parent123");
        RecyclerView announcements = openMessages(home);
        // The parent account has two announcements, and the first row's title is checked to fix
        // their order.
        assertEquals(2, announcements.getAdapter().getItemCount());
        assertEquals("Annual Day on 20 December", ((TextView) announcements.getChildAt(0).findViewById(R.id.tv_msg_title)).getText());
        // tapRow matches any text view inside a row, so the row is found by its title wherever
        // that text sits in the row's layout.
        tapRow(announcements, "Science fair");

        MessageGroupListActivity thread = next(home, MessageGroupListActivity.class);
        RecyclerView messages = thread.findViewById(R.id.recycler_view);
        // The thread's list fills only after the server answers, so its count is waited for
        // instead of asserted straight away.
        waitUntil("the announcement's messages", () -> messages.getAdapter().getItemCount() == 2);
        layout(thread);
        assertEquals("Meera Pillai", thread.toolbarTitle.getText().toString());
        // The message row is found by its full body text, which must match exactly because find
        // compares whole strings.
        tapRow(messages, "Reminder: bring the models on Friday. The hall layout is attached.");

        MessageReadActivity read = next(thread, MessageReadActivity.class);
        assertEquals("Science fair", text(read, R.id.tv_subject));
        assertEquals("12/09/2024", text(read, R.id.tv_time));
        // This message carries a picture, so only the images section shows and the document and
        // audio sections stay hidden.
        assertEquals(View.VISIBLE, read.findViewById(R.id.ll_images).getVisibility());
        assertEquals(View.GONE, read.findViewById(R.id.ll_doc).getVisibility());
        assertEquals(View.GONE, read.findViewById(R.id.ll_audio).getVisibility());
    }

    @Test
    public void studentOpensConversationWithTeacher() {
        HomeActivity home = TestSchool.logInAndStart(HomeActivity.class, "parent", "parent123");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.conversations, 0);
        waitUntil("the conversations", () -> home.findViewById(R.id.listView) != null
                && ((ListView) home.findViewById(R.id.listView)).getAdapter() != null);
        layout(home);
        ListView list = home.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Rajesh Kumar", ((TextView) list.getChildAt(0).findViewById(R.id.tv_msg_title)).getText());
        // The second conversation shows its message count in parentheses, and the thread it opens
        // below holds the same two messages.
        assertEquals("(2)", ((TextView) list.getChildAt(1).findViewById(R.id.tv_msg_count)).getText());
        tapRow(list, "Meera Pillai");

        MessageGroupListActivity thread = next(home, MessageGroupListActivity.class);
        RecyclerView messages = thread.findViewById(R.id.recycler_view);
        waitUntil("the teacher's messages", () -> messages.getAdapter().getItemCount() == 2);
    }

    @Test
    public void teacherSendsMessageWithPictureToOneDivision() throws Exception {
        HomeActivity home = TestSchool.logInAndStart(HomeActivity.class, "teacher", "teacher123");
        NewComposeMessageActivity compose = openFromMenu(home, R.id.fab_compose_message, NewComposeMessageActivity.class);
        // The class and division pickers are used only after the course field has been filled from
        // the server's answer.
        waitUntil("the school's one course", () -> text(compose, R.id.tv_course).equals("CBSE"));
        // Each pick opens a picker activity, ticks the named row and returns the picker's OK
        // result to the compose screen.
        pick(compose, R.id.tv_class, "Grade 5");
        pick(compose, R.id.tv_division, "A");
        click(compose, R.id.search);

        SelectCourseClassDivisionActivity students = next(compose, SelectCourseClassDivisionActivity.class);
        RecyclerView list = students.findViewById(R.id.recyclerView);
        // The picked division holds two students, and the recipient line asserted below names both
        // of them.
        waitUntil("the division's students", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        click(students, R.id.tv_filter);
        click(students, R.id.ok);

        ComposeMessagesActivity writer = next(students, ComposeMessagesActivity.class);
        assertEquals("To: Aarav Nair, Kabir Menon", text(writer, R.id.tv_recipients));
        type(writer, R.id.et_subject, "Sports day");
        type(writer, R.id.et_message, "Sports day is on Friday.");
        click(writer, R.id.btn_add_image);
        // The image button starts a gallery intent, and the test answers it by hand with RESULT_OK
        // and the file URI of the 4x4 PNG that picture() creates.
        Intent gallery = shadowOf(writer).getNextStartedActivity();
        shadowOf(writer).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        click(writer, R.id.btn_send);
        // A finished send starts the home screen, so the test waits for that start and then takes
        // it off the queue before checking the toast.
        waitUntil("the home screen", () -> shadowOf(writer).peekNextStartedActivity() != null);
        shadowOf(writer).getNextStartedActivity();
        assertEquals("Message sent successfully", ShadowToast.getTextOfLatestToast());

        School school = server.school();
        // last() takes the final record of each table, which the test treats as the one this send
        // created.
        JsonObject channel = last(school.all("message_channels"));
        assertEquals("Sports day", Json.str(channel, "subject"));
        // The id array is compared in its serialised form, so both the order and the exact text
        // "[1,3]" matter.
        assertEquals("[1,3]", channel.get("student_ids").toString());
        JsonObject message = last(school.all("channel_messages"));
        assertEquals("Sports day is on Friday.", Json.str(message, "body"));
        // The first entry of the message's attachment_ids is looked up in message_attachments, and
        // the PNG must have been stored as image/png.
        JsonObject attachment = school.byId("message_attachments", Json.integer(message.getAsJsonArray("attachment_ids").get(0)));
        assertEquals("image/png", Json.str(attachment, "content_type"));

        // Aarav (Grade 5 A) gets it; his sister Diya (Grade 8 A) does not.
        HomeActivity parent = logOutAndIn(home, "parent", "parent123");
        // titles reads only rows that exist as child views, so the check covers what fits on the
        // measured 480x800 screen.
        assertTrue(titles(openMessages(parent)).contains("Sports day"));
        RecyclerView children = parent.findViewById(R.id.rv_users);
        // rv_users lists the parent's children; scrolling to position 1 and laying out again
        // brings the second child's row into view so that tapRow can find it.
        children.scrollToPosition(1);
        layout(parent);
        tapRow(children, "Diya Nair");
        assertEquals("Diya Nair", text(parent, R.id.tv_user_name));
        // After the switch the messages are reloaded for the other child, whose class is
        // different, so that list holds its own briefing and not the new message.
        List<String> diyas = titles(openMessages(parent));
        assertTrue(diyas.contains("Maths olympiad briefing"));
        assertTrue(!diyas.contains("Sports day"));
    }

    @Test
    public void unpickingTheDivisionTurnsSearchOff() {
        HomeActivity home = TestSchool.logInAndStart(HomeActivity.class, "teacher", "teacher123");
        NewComposeMessageActivity compose = openFromMenu(home, R.id.fab_compose_message, NewComposeMessageActivity.class);
        waitUntil("the school's one course", () -> text(compose, R.id.tv_course).equals("CBSE"));
        pick(compose, R.id.tv_class, "Grade 5");
        pick(compose, R.id.tv_division, "A");
        // Search becomes enabled once both a class and a division are ticked.
        assertTrue(compose.findViewById(R.id.search).isEnabled());
        pick(compose, R.id.tv_division, "A"); // A comes ticked, and the tap unticks it
        // Unticking the only division turns search off again and leaves the division field empty.
        assertFalse(compose.findViewById(R.id.search).isEnabled());
        assertEquals("", text(compose, R.id.tv_division));
    }

    @Test
    public void divisionBeforeClassAsksForClass() {
        HomeActivity home = TestSchool.logInAndStart(HomeActivity.class, "teacher", "teacher123");
        NewComposeMessageActivity compose = openFromMenu(home, R.id.fab_compose_message, NewComposeMessageActivity.class);
        waitUntil("the school's one course", () -> text(compose, R.id.tv_course).equals("CBSE"));
        // Tapping division before any class is picked shows an alert rather than the picker.
        click(compose, R.id.tv_division);
        assertEquals("Please select a class first",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No picker was started, so the queue of started activities is empty.
        assertEquals(null, shadowOf(compose).getNextStartedActivity());
    }

    @Test
    public void teacherRecordsAudioMessageForADivision() throws Exception {
        HomeActivity home = TestSchool.logInAndStart(HomeActivity.class, "teacher", "teacher123");
        FilterStudentActivity filter = openFromMenu(home, R.id.fab_audio_message, FilterStudentActivity.class);
        // choose selects index 1 in each spinner only after the server's list has stopped
        // changing, because picking one entry can make the screen fetch the next list again.
        choose(filter, R.id.course, 1);
        choose(filter, R.id.classroom, 1);
        choose(filter, R.id.division, 1);
        click(filter, R.id.search);
        // select_all becomes visible only once the division's students have arrived.
        waitUntil("the division's students", () -> filter.findViewById(R.id.select_all).getVisibility() == View.VISIBLE);
        click(filter, R.id.select_all);
        // The filter screen hands its result back to home; the test delivers it by hand, with
        // filter's own intent as the request, and home then starts the recorder.
        shadowOf(home).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        AudioRecordActivity recorder = next(home, AudioRecordActivity.class);
        // The assertion matches the screen text exactly, including its two leading spaces.
        assertEquals("  Audio will sent to : All students", text(recorder, R.id.tv_names));
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before record is tapped, so the recorder's permission check
        // passes without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(recorder, R.id.iv_record);
        // The microphone's recording, as the device leaves it in the file the recorder was given.
        byte[] recording = "recorded voice".getBytes();
        Files.write(new File(Environment.getExternalStorageDirectory(), "audiorecording.mp4").toPath(), recording);
        click(recorder, R.id.iv_record_stop);
        click(recorder, R.id.btn_complete);
        waitUntil("the home screen", () -> shadowOf(recorder).peekNextStartedActivity() != null);
        shadowOf(recorder).getNextStartedActivity();
        assertEquals("Audio sent successfully", ShadowToast.getTextOfLatestToast());

        School school = server.school();
        // The audio goes to the same two students as the text message in the other teacher test.
        assertEquals("[1,3]", last(school.all("message_channels")).get("student_ids").toString());
        JsonObject message = last(school.all("channel_messages"));
        JsonObject attachment = school.byId("message_attachments", Json.integer(message.getAsJsonArray("attachment_ids").get(0)));
        assertEquals("audio/mpeg", Json.str(attachment, "content_type"));

        // A parent of the division opens it and plays it; the player gets the file's URL.
        HomeActivity parent = logOutAndIn(home, "parent", "parent123");
        // In the parent's list the recorded message appears under the title "Audio message".
        tapRow(openMessages(parent), "Audio message");
        MessageGroupListActivity thread = next(parent, MessageGroupListActivity.class);
        RecyclerView messages = thread.findViewById(R.id.recycler_view);
        waitUntil("the message", () -> messages.getAdapter().getItemCount() == 1);
        layout(thread);
        messages.getChildAt(0).performClick();
        MessageReadActivity read = next(thread, MessageReadActivity.class);
        RecyclerView audio = read.findViewById(R.id.rv_audio);
        layout(read);
        // The playback address carries the attachment's id and file name as query parameters; for
        // id 7 and name a.mp4 it ends in ?id=7&filename=a.mp4.
        String url = "http://demo.school-erp.example/web/content?id=" + Json.integer(attachment, "id")
                + "&filename=" + Json.str(attachment, "name");
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it; here the clip lasts 3000 ms and takes 0 ms to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // A one-element array lets the create listener's lambda hand out the player that the play
        // screen creates.
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);
        audio.getChildAt(0).performClick();
        PlayAudioActivity play = next(read, PlayAudioActivity.class);
        assertEquals(url, play.getIntent().getStringExtra("Url"));
        assertEquals(DataSource.toDataSource(url), shadowOf(player[0]).getDataSource());
        assertTrue(player[0].isPlaying());
        // The request goes through the proxy to the test server, so matching bytes show that the
        // upload stored exactly the file written during recording.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(recording, in.readAllBytes());
        }
    }

    // ---- helpers ----

    /** Logs out from the drawer, as the teacher would, and logs in again as someone else. */
    private static HomeActivity logOutAndIn(HomeActivity home, String login, String password) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logout, 0);
        // Idling shows the logout confirmation dialog before its positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming starts the login screen; its intent is taken off the queue, and a new login
        // screen is used to log in again.
        waitUntil("the login screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        shadowOf(home).getNextStartedActivity();
        return TestSchool.logInAndStart(HomeActivity.class, login, password);
    }

    /** Opens Messages from the drawer and returns its list once the announcements are in. */
    private static RecyclerView openMessages(HomeActivity home) {
        // Messages is opened by the drawer item's id, and idling runs the fragment change before
        // the list is looked up.
        NavigationView drawer = home.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.messages, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.recyclerViewMsg);
        // The progress view is hidden once the announcements have loaded, and that is the sign the
        // test waits for.
        waitUntil("the announcements", () -> home.findViewById(R.id.progress).getVisibility() == View.GONE);
        layout(home);
        return list;
    }

    /**
     * Collects the titles of laid-out rows only, not of every adapter item, and returns an empty
     * list when no rows are laid out.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_msg_title)).getText().toString());
        }
        return out;
    }

    /** Opens the home screen's floating menu and taps one of its entries. */
    private static <T extends Activity> T openFromMenu(HomeActivity home, int entry, Class<T> screen) {
        FloatingActionMenu menu = home.findViewById(R.id.floating_menu);
        // The floating menu must be visible for the logged-in role before its entries can be
        // tapped.
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Passing false opens the menu without animation, so its entries can be clicked at once.
        menu.open(false);
        click(home, entry);
        return next(home, screen);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // The intent is null when nothing was started, and the next line then throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so its views and first
        // requests exist on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a field of the compose screen, ticks rows in the picker it opens, and hands back OK's result. */
    private static void pick(Activity compose, int field, String... rows) {
        click(compose, field);
        // The request intent is reused when the result is returned, so the compose screen receives
        // it as the answer to its own request.
        Intent request = shadowOf(compose).getNextStartedActivity();
        SelectCourseClassDivisionActivity picker = Robolectric.buildActivity(SelectCourseClassDivisionActivity.class,
                request).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // The picker's adapter is set only after the server answers, so rows can be tapped only
        // after this wait and a layout pass.
        waitUntil("the picker's rows", () -> list.getAdapter() != null);
        layout(picker);
        for (String row : rows) {
            tapRow(list, row);
        }
        // The picker's search button acts as OK and sets the result code and intent that are
        // passed back.
        click(picker, R.id.search);
        shadowOf(compose).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Picks a spinner row as a user would, once the server's rows are in. */
    private static void choose(Activity activity, int id, int position) {
        Spinner spinner = activity.findViewById(id);
        // The wait requires the spinner to be enabled and to hold more rows than the position
        // asked for, so setSelection never gets an index out of range.
        waitUntil("the spinner's rows", () -> spinner.isEnabled() && spinner.getAdapter() != null
                && spinner.getAdapter().getCount() > position);
        TestSchool.waitForSteadyList(spinner);
        layout(activity);
        spinner.setSelection(position);
        layout(activity);
    }

    /**
     * Taps the first laid-out row that contains the label anywhere inside it, then idles so the
     * tap's work runs; it fails if no such row is on screen.
     */
    static void tapRow(ViewGroup list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), label) != null) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no row " + label);
    }

    /** The first text view under the view that shows this text, or null. */
    static TextView find(View view, String label) {
        // contentEquals compares the label with any CharSequence, styled text included; the search
        // checks the view itself first, then its children depth first.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Measures and lays out the window at exactly 480x800, then idles so work posted during
     * layout, such as binding rows, completes.
     */
    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException when the id is not a TextView, and throws when the view is
        // absent.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JsonObject last(List<JsonObject> records) {
        // Throws IndexOutOfBoundsException on an empty list.
        return records.get(records.size() - 1);
    }

    /** A small PNG as the gallery hands it over. */
    private static File picture() throws Exception {
        File file = File.createTempFile("sports", ".png");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress returns false if encoding fails, and the assertion stops the test before a
            // broken file is handed over as the picture.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        return file;
    }
}
