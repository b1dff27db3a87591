/*
 * Exercises the fees screens for the parent: due, upcoming and paid lists, a receipt written as a
 * PDF after storage permission, and paying through PaytmPGService or a card gateway page loaded in
 * a WebView. setUp logs in before each test; checks read both the screen and the server's fee,
 * order and gateway transaction records. PaytmPGService.gateway is static, so one test replaces it
 * and tearDown restores the saved value for the next test. The card gateway tests use
 * PostingWebView to capture the posted order, then call the page's HTMLOUT JavaScript interface by
 * reflection to feed in the gateway's answer.
 */
package cyvarex.akiraplc.com.smartschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import cyvarex.akiraplc.com.smartschool.activities.HDFCPaymentGatewayActivity;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.activities.PaymentConfirmationActivity;
import cyvarex.akiraplc.com.smartschool.activities.PaymentStatus;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import schoolserver.Json;
import schoolserver.SchoolServer;

/** Fees of the parent's first child (Aarav): dues, upcoming and paid fees, receipts, paying. */
@RunWith(RobolectricTestRunner.class)
public class FeesTest {

    /**
     * Set in setUp; the tests read fees, paytm_orders and gateway_transactions from it.
     */
    private SchoolServer server;
    /**
     * The logged-in dashboard that every test starts from.
     */
    private HomeActivity home;
    /** The billing stand-in's own answer (unpaid), put back after a test that set it to paid. */
    private final Function<Map<String, String>, Bundle> unpaid = PaytmPGService.gateway;

    @Before
    public void setUp() {
        server = TestSchool.startServer();
        // parent123 logs in the parent account, whose first child owns the fees below.
        home = TestSchool.logInAndStart(HomeActivity.class, "parent", "parent123");
    }

    @After
    public void tearDown() {
        // The gateway is static, so without restoring it a paid answer would leak into later
        // tests.
        PaytmPGService.gateway = unpaid;
        TestSchool.stopServer();
    }

    @Test
    public void seededDueUpcomingAndPaidFeesShow() {
        // Each row's visible texts are joined by "|"; the due tab lists two fees.
        TestSchool.click(home, R.id.rl_payment);
        assertEquals(List.of("October - Term 2 Tuition Fee|INV/2024/0002|Due Date: 15 Oct 2024|₹12000.0",
                "June - Bus Fee 2024-2025|INV/2024/0003|Due Date: 31 Jul 2024|₹3000.0"), rows(R.id.rv_due));
        // The upcoming tab reuses the rv_due list.
        TestSchool.click(home, R.id.rl_upcoming);
        assertEquals(List.of("January - Annual Day Fee|INV/2035/0008|Due Date: 20 Jan 2035|₹800.0"), rows(R.id.rv_due));
        TestSchool.click(home, R.id.rl_completed);
        assertEquals(List.of("June - Term 1 Tuition Fee|INV/2024/0001|Paid Date: 10 Jun 2024|₹12000.0"), rows(R.id.rv_paid));
    }

    @Test
    public void paidFeeReceiptIsWrittenAsPdfAndOpened() throws Exception {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.payments, 0);
        // Runs the navigation that the drawer action posted.
        shadowOf(Looper.getMainLooper()).idle();
        TestSchool.click(home, R.id.rl_completed);
        // Called for its waiting and layout, so that row() can find position 0.
        rows(R.id.rv_paid);
        row(R.id.rv_paid, 0).findViewById(R.id.ll_payment_item).performClick();
        // Asks for storage permission, and the platform records the request.
        TestSchool.click(home, R.id.bt_download);
        // The parent grants storage in the system's dialog, which hands the answer to the home screen.
        shadowOf(home).getNextStartedActivity();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(asked.requestedPermissions));
        // Grants both storage permissions, since the second half of the test takes read access
        // back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric delivers no permission result itself, so it is passed to the home screen by
        // hand.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        TestSchool.waitUntil("the receipt viewer", () -> shadowOf(home).peekNextStartedActivity() != null);

        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The PDF is shared through the app's file provider authority, not as a plain file URI.
        assertEquals("cyvarex.akiraplc.com.smartschool.provider", view.getData().getAuthority());
        // The file name is the fee title with spaces removed: "June - Term 1 Tuition Fee" becomes
        // June-Term1TuitionFee.pdf.
        File pdf = new File(Environment.getExternalStorageDirectory(), "SmartSchool/June-Term1TuitionFee.pdf");
        // Reads page 1 back with iText to check the receipt's contents.
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(text, text.contains("PAYMENT RECEIPT") && text.contains("Aarav Nair") && text.contains("Total 12000.0"));

        // With write access held and read access taken back, Download asks for read access.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With read access gone, Download requests only that one permission.
        TestSchool.click(home, R.id.bt_download);
        asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE), List.of(asked.requestedPermissions));
    }

    @Test
    public void payingThroughPaytmEndsUnpaidAndTheFeeStaysDue() {
        PaymentConfirmationActivity confirm = confirmFirstDue();
        TestSchool.click(confirm, R.id.bt_confirm);
        // With the default unpaid answer, the app ends in an alert dialog.
        TestSchool.waitUntil("the gateway's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("Transaction failed, please try again", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // One order is still stored, while fee 2, the one paid for, keeps 0 paid.
        assertEquals(1, server.school().list("paytm_orders").size());
        assertEquals(0, Json.dbl(server.school().byId("fees", 2), "paid"), 0);
    }

    @Test
    public void aPaymentTheGatewayReportsMovesTheFeeToPaid() {
        // Answers with a successful transaction that echoes the order's id and amount.
        PaytmPGService.gateway = order -> {
            Bundle paid = new Bundle();
            paid.putString("STATUS", "TXN_SUCCESS");
            paid.putString("TXNID", "TXN0001");
            paid.putString("ORDERID", order.get("ORDER_ID"));
            paid.putString("TXNAMOUNT", order.get("TXN_AMOUNT"));
            return paid;
        };
        PaymentConfirmationActivity confirm = confirmFirstDue();
        TestSchool.click(confirm, R.id.bt_confirm);
        // A successful payment starts the status screen.
        TestSchool.waitUntil("the payment status", () -> shadowOf(confirm).peekNextStartedActivity() != null);

        assertEquals(PaymentStatus.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // The gateway's TXNID is stored on fee 2.
        assertEquals("TXN0001", Json.str(server.school().byId("fees", 2), "payment_id"));
        TestSchool.click(home, R.id.rl_completed);
        // The paid list grows from the seeded 1 row to 2, with the October fee added second.
        assertEquals(2, rows(R.id.rv_paid).size());
        assertTrue(rows(R.id.rv_paid).get(1).startsWith("October - Term 2 Tuition Fee"));
    }

    /** Keeps the page a WebView is asked to post to: Robolectric's WebView loads no page. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Set only when the app posts; tests wait on it being non-null.
         */
        String postedUrl;
        String postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            // Keeps the form body as text so the tests can match it against a pattern.
            postedData = new String(postData, StandardCharsets.UTF_8);
        }
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void payingThroughTheCardGatewayEndsUnpaid() {
        HDFCPaymentGatewayActivity gateway = openCardGateway();
        // Shadow.extract returns the PostingWebView shadow that Config installs for this test.
        PostingWebView page = Shadow.extract(gateway.findViewById(R.id.webview));
        TestSchool.waitUntil("the gateway page", () -> page.postedUrl != null);

        // The order goes to the gateway's page with the amount encrypted by the key the school gave.
        assertEquals("https://secure.ccavenue.com/transaction/initTrans", page.postedUrl);
        // The body carries ids, both redirect targets, and an encrypted value of at least 300
        // characters containing no "&".
        assertTrue(page.postedData, page.postedData.matches(
                "access_code=\\w+&merchant_id=\\w+&order_id=\\d+&redirect_url=.+&cancel_url=.+&enc_val=[^&]{300,}"));
        // Nothing has started and nothing is stored until the answer page arrives.
        assertNull(shadowOf(gateway).getNextStartedActivity());
        assertEquals(0, server.school().list("gateway_transactions").size());
        assertEquals(0, Json.dbl(server.school().byId("fees", 2), "paid"), 0);

        // The gateway's answer page reaches the screen on the WebView's bridge thread.
        Object answerPage = shadowOf((WebView) gateway.findViewById(R.id.webview)).getJavascriptInterface("HTMLOUT");
        // Keeps any failure from the other thread so the test thread can assert on it.
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread bridge = new Thread(() -> {
            try {
                Method processHtml = answerPage.getClass().getMethod("processHTML", String.class);
                // The interface object's class need not be public, so access is opened for invoke.
                processHtml.setAccessible(true);
                processHtml.invoke(answerPage,
                        "<table><tr><td>Order Id</td><td>42</td><td>Tracking Id</td><td>T-9</td>"
                                + "<td>Bank Ref</td><td>B-7</td></tr></table><p>Failure</p>");
            } catch (Exception e) {
                // invoke wraps the method's exception, so the cause is kept when there is one.
                thrown.set(e.getCause() == null ? e : e.getCause());
            }
        });
        bridge.start();
        // The call must finish before its outcome is checked.
        TestSchool.waitUntil("the bridge call", () -> !bridge.isAlive());
        assertNull(thrown.get());
        TestSchool.waitUntil("the transaction status", () -> shadowOf(gateway).peekNextStartedActivity() != null);
        // A "Failure" page ends as a declined transaction, stored as Failed, with fee 2 still
        // unpaid.
        assertEquals("Transaction Declined!", shadowOf(gateway).getNextStartedActivity().getStringExtra("transStatus"));
        assertEquals("Failed", Json.str(server.school().all("gateway_transactions").get(0), "status"));
        assertEquals(0, Json.dbl(server.school().byId("fees", 2), "paid"), 0);
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void aKeyReplyWithAnErrorPostsNoOrder() {
        // Changing the access code held by the server makes its key reply an error.
        server.school().data().getAsJsonObject("fee_office").getAsJsonObject("hdfc").addProperty("access_code", "ANOTHER");
        HDFCPaymentGatewayActivity gateway = openCardGateway();
        // Waits until the progress dialog has been cleared and the latest dialog is closed.
        TestSchool.waitUntil("the key reply", () -> Utils.progressDialog == null && !ShadowDialog.getLatestDialog().isShowing());

        // No post happened, so postedUrl stays null and no transaction is stored.
        assertNull(((PostingWebView) Shadow.extract(gateway.findViewById(R.id.webview))).postedUrl);
        assertEquals(0, server.school().list("gateway_transactions").size());
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void aStatusUpdateThatFailsIsToldBeforeTheStatusScreen() throws Exception {
        HDFCPaymentGatewayActivity gateway = openCardGateway();
        TestSchool.waitUntil("the gateway page", () -> ((PostingWebView) Shadow.extract(gateway.findViewById(R.id.webview))).postedUrl != null);
        // Stopping the server makes the status update that follows the answer page fail.
        TestSchool.stopServer();

        Object answerPage = shadowOf((WebView) gateway.findViewById(R.id.webview)).getJavascriptInterface("HTMLOUT");
        Method processHtml = answerPage.getClass().getMethod("processHTML", String.class);
        processHtml.setAccessible(true);
        // Called directly on the test thread; the same answer as the bridge test.
        processHtml.invoke(answerPage, "<table><tr><td>Order Id</td><td>42</td><td>Tracking Id</td><td>T-9</td>"
                + "<td>Bank Ref</td><td>B-7</td></tr></table><p>Failure</p>");
        // The failure is reported in an alert dialog before any status screen starts.
        TestSchool.waitUntil("the failed update", () -> Utils.progressDialog == null && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("The payment status could not be updated"));
        assertNull(shadowOf(gateway).peekNextStartedActivity());

        // Dismissing the alert continues to the status screen with the tracking id taken from the
        // page, T-9.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("T-9", shadowOf(gateway).getNextStartedActivity().getStringExtra("tracking_id"));
    }

    /** Confirms the first due fee and opens the card gateway as the single-school builds do from Confirm. */
    private HDFCPaymentGatewayActivity openCardGateway() {
        PaymentConfirmationActivity confirm = confirmFirstDue();
        // The amount matches the single due fee that is selected; due_confirm carries the fee list
        // from the fee screen.
        Intent intent = new Intent(confirm, HDFCPaymentGatewayActivity.class)
                .putExtra("amount", "12000.0")
                .putExtra("due_confirm", confirm.getIntent().getSerializableExtra("due_confirm"));
        return Robolectric.buildActivity(HDFCPaymentGatewayActivity.class, intent).setup().get();
    }

    /** Ticks the first due fee (the pay bar shows only then) and opens the confirmation screen. */
    private PaymentConfirmationActivity confirmFirstDue() {
        TestSchool.click(home, R.id.rl_payment);
        rows(R.id.rv_due);
        // With nothing ticked, the pay bar is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.ll_proceed).getVisibility());
        ((CheckBox) row(R.id.rv_due, 0).findViewById(R.id.checkbox)).setChecked(true);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_proceed).getVisibility());
        // The total is shown with a leading space and the rupee sign.
        assertEquals(" ₹ 12000.0", ((TextView) home.findViewById(R.id.total)).getText().toString());
        TestSchool.click(home, R.id.bt_paynow);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Only the ticked fee is passed on.
        assertEquals(1, ((ArrayList<?>) intent.getSerializableExtra("due_confirm")).size());
        PaymentConfirmationActivity confirm = Robolectric.buildActivity(PaymentConfirmationActivity.class, intent).setup().get();
        assertEquals(" ₹ 12000.0", ((TextView) confirm.findViewById(R.id.total)).getText().toString());
        return confirm;
    }

    /** The list's rows once loaded, each as its visible texts joined by "|". */
    private List<String> rows(int listId) {
        // Waits until the list exists and has at least one item.
        TestSchool.waitUntil("the fee list", () -> {
            RecyclerView list = home.findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        // Lays out without idling, so only rows that fit in 1920 px exist.
        View decor = home.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        RecyclerView list = home.findViewById(listId);
        List<String> out = new ArrayList<>();
        // Reads only the created children, not every item in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(list.getChildAt(i), texts);
            out.add(String.join("|", texts));
        }
        return out;
    }

    private View row(int listId, int position) {
        // Returns null for a position that has not been laid out, which the assertion turns into a
        // test failure.
        View row = ((RecyclerView) home.findViewById(listId)).getLayoutManager().findViewByPosition(position);
        assertNotNull(row);
        return row;
    }

    private static void texts(View v, List<String> out) {
        // Hidden and gone views are skipped along with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // CheckBox extends TextView, so it is excluded here; empty texts are skipped as well.
        if (v instanceof TextView && !(v instanceof CheckBox) && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        // Descends in child order, so the texts keep their on-screen order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
