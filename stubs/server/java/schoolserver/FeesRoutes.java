// Fees routes of the school server stand-in: fee lists, receipts, and what the payment gateways report.
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each record of "fees" is one invoice of a student: amount, paid, date (issued), due_date and
 * paid_date (ISO). Its status is computed: "Paid" when fully paid ("Advanced" when paid before it
 * is issued), else "Upcoming" until it is issued, else "Due". The gateways' merchant settings are
 * in "fee_office"; payments they report are written into the invoices, so later lists show them.
 */
public final class FeesRoutes {
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("dd/MM/yy", Locale.ENGLISH);

    private FeesRoutes() {
    }

    public static void register(SchoolServer s) {
        s.route("mobile/student/getFeeList", FeesRoutes::feeList);
        s.route("mobile/fees/getReceipt", FeesRoutes::receipt);
        s.route("mobile/paytm/Checksum", FeesRoutes::paytmChecksum);
        s.route("mobile/fees/setFeePaid", FeesRoutes::setFeePaid);
        s.route("hdfc/getrsa", FeesRoutes::rsaKey);
        s.route("api_v2/update_payment_status", FeesRoutes::updatePaymentStatus);
    }

    /**
     * {student_id} -> {total_due, total_paid, total_upcoming, fees_list: [ {invoice_id,
     * invoice_number, description, date, due_date, paid_date (false when nothing is paid), status,
     * invoice_amount, due_amount, paid_amount} ]}; dates dd/MM/yy, totals whole numbers.
     */
    static JsonElement feeList(Call c) {
        JsonObject st = c.record("students", "student_id", "Student");
        JsonArray list = new JsonArray();
        double due = 0, paid = 0, upcoming = 0;
        for (JsonObject fee : c.school.where("fees", "student_id", Json.integer(st, "id"))) {
            String status = status(fee);
            double left = Json.dbl(fee, "amount") - Json.dbl(fee, "paid");
            if (status.equals("Due")) due += left;
            if (status.equals("Upcoming")) upcoming += left;
            paid += Json.dbl(fee, "paid");
            list.add(Json.obj("invoice_id", fee.get("id"), "invoice_number", invoiceNumber(fee),
                    "description", Json.str(fee, "name"), "date", appDate(Json.str(fee, "date")),
                    "due_date", appDate(Json.str(fee, "due_date")),
                    "paid_date", Json.str(fee, "paid_date") == null ? Json.none() : appDate(Json.str(fee, "paid_date")),
                    "status", status, "invoice_amount", Json.dbl(fee, "amount"), "due_amount", left,
                    "paid_amount", Json.dbl(fee, "paid")));
        }
        return Json.obj("total_due", Math.round(due), "total_paid", Math.round(paid),
                "total_upcoming", Math.round(upcoming), "fees_list", list);
    }

    /**
     * {invoice_id} -> the receipt of what was paid on the invoice: the student and class, the
     * invoice's amount and paid total, its line, and the school as company_data. An invoice with
     * nothing paid has no receipt.
     */
    static JsonElement receipt(Call c) {
        School s = c.school;
        JsonObject fee = c.record("fees", "invoice_id", "Invoice");
        if (Json.dbl(fee, "paid") <= 0) throw c.fail("Nothing is paid on this invoice");
        JsonObject st = s.byId("students", Json.integer(fee, "student_id"));
        JsonObject division = s.byId("divisions", Json.integer(st, "division_id"));
        JsonObject standard = s.byId("standards", Json.integer(division, "standard_id"));
        JsonObject course = s.byId("courses", Json.integer(standard, "course_id"));
        JsonObject co = office(s).getAsJsonObject("company");
        JsonObject company = Json.obj("name", Json.str(co, "name"), "website", Json.str(co, "website"),
                "email", Json.str(co, "email"), "phone", Json.str(co, "phone"), "logo", Json.str(co, "logo"),
                "address", Json.obj("street", Json.str(co, "street"), "street2", Json.str(co, "street2"),
                        "city", Json.str(co, "city"), "state", Json.str(co, "state"), "country", Json.str(co, "country")));
        return Json.obj("receipt_no", String.format("RCPT/%s/%04d", Json.str(fee, "date").substring(0, 4), Json.integer(fee, "id")),
                "date", appDate(Json.str(fee, "paid_date")), "student_name", Json.str(st, "name"),
                "admission_no", Json.str(st, "admission_no"), "course", Json.str(course, "name"),
                "standard", Json.str(standard, "name"), "division", Json.str(division, "name"),
                "status", status(fee), "total_fees", Json.dbl(fee, "amount"), "total_paid", Json.dbl(fee, "paid"),
                "company_data", company,
                "fees_list", Json.arr(Json.obj("description", Json.str(fee, "name"), "amount", Json.dbl(fee, "amount"))));
    }

    /**
     * {student_id, paid_amount} -> a new Paytm order for the student: its parameters and their
     * CHECKSUM (HMAC-SHA256 of the sorted "key=value" pairs, joined by "|", with the merchant key,
     * in base64). The order is kept in "paytm_orders" until a payment names it.
     */
    static JsonElement paytmChecksum(Call c) throws Exception {
        School s = c.school;
        JsonObject st = c.record("students", "student_id", "Student");
        String amount = c.str("paid_amount");
        double value = amount == null ? 0 : Double.parseDouble(amount);
        if (value <= 0) throw c.fail("Nothing to pay");
        JsonObject paytm = office(s).getAsJsonObject("paytm");
        JsonObject order = s.add("paytm_orders", Json.obj("student_id", st.get("id"), "amount", value, "status", "open"));
        Map<String, String> p = new TreeMap<>();
        p.put("MID", Json.str(paytm, "mid"));
        p.put("ORDER_ID", "ORDER" + s.code.toUpperCase() + String.format("%06d", Json.integer(order, "id")));
        p.put("CUST_ID", "CUST" + Json.integer(st, "id"));
        p.put("CHANNEL_ID", Json.str(paytm, "channel_id"));
        p.put("TXN_AMOUNT", String.format(Locale.ROOT, "%.2f", value));
        p.put("WEBSITE", Json.str(paytm, "website"));
        p.put("INDUSTRY_TYPE_ID", Json.str(paytm, "industry_type_id"));
        p.put("EMAIL", Json.str(st, "email") == null ? "" : Json.str(st, "email"));
        p.put("MOBILE_NO", Json.str(st, "mobile") == null ? "" : Json.str(st, "mobile"));
        p.put("THEME", "merchant");
        order.addProperty("order_id", p.get("ORDER_ID"));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) text.append(text.length() == 0 ? "" : "|").append(e.getKey()).append('=').append(e.getValue());
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(Json.str(paytm, "merchant_key").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String checksum = Base64.getEncoder().encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
        JsonObject r = new JsonObject();
        p.forEach(r::addProperty);
        r.addProperty("CHECKSUM", checksum);
        return r;
    }

    /**
     * {payment_id, invoice_details: [ {invoice_id, amount} ], paytm_response: {STATUS, ORDERID,
     * ...}} -> {"status": "success"} once each invoice has the amount added to what is paid. Only a
     * TXN_SUCCESS response for an open order of this server counts; anything else is refused with
     * HTTP 400, which the app handles as a failed request.
     */
    static JsonElement setFeePaid(Call c) {
        JsonObject response = c.params.has("paytm_response") && c.params.get("paytm_response").isJsonObject()
                ? c.params.getAsJsonObject("paytm_response") : null;
        if (response == null || !"TXN_SUCCESS".equals(Json.str(response, "STATUS"))) {
            throw new Call.HttpFail(400, "The gateway did not report a successful payment");
        }
        JsonObject order = null;
        for (JsonObject o : c.school.all("paytm_orders")) {
            if (Json.str(o, "order_id") != null && Json.str(o, "order_id").equals(Json.str(response, "ORDERID"))
                    && "open".equals(Json.str(o, "status"))) order = o;
        }
        if (order == null) throw new Call.HttpFail(400, "Unknown or closed order");
        payInvoices(c, c.str("payment_id"));
        order.addProperty("status", "paid");
        return Call.status("success", "Fees paid");
    }

    /**
     * The card gateway's RSA public key (base64 X.509) as a bare text body, for {access_code,
     * order_id}; a wrong access code gets "ERROR ...", which the payment screen checks for.
     */
    static JsonElement rsaKey(Call c) throws Exception {
        JsonObject hdfc = office(c.school).getAsJsonObject("hdfc");
        if (!Json.str(hdfc, "access_code").equals(c.str("access_code"))) return c.raw("ERROR: Invalid access code");
        rsaKeys(c.school);
        return c.raw(Json.str(hdfc, "rsa_public"));
    }

    /**
     * {tracking_id, order_id, payment_id, status ("Success"/"Failed"), invoice_details} -> the card
     * gateway's outcome, kept in "gateway_transactions"; on "Success" the invoices are paid.
     */
    static JsonElement updatePaymentStatus(Call c) {
        c.school.add("gateway_transactions", Json.obj("tracking_id", c.str("tracking_id"), "order_id", c.str("order_id"),
                "payment_id", c.str("payment_id"), "status", c.str("status")));
        if ("Success".equals(c.str("status"))) payInvoices(c, c.str("payment_id"));
        return Call.status("success", "Payment status updated");
    }

    // ---- helpers ----

    /** Adds each {invoice_id, amount} of invoice_details to its invoice's paid total (at most its amount). */
    private static void payInvoices(Call c, String paymentId) {
        JsonArray details = c.array("invoice_details");
        if (details == null || details.size() == 0) throw new Call.HttpFail(400, "No invoices named");
        for (JsonElement e : details) {
            if (c.school.byId("fees", Json.integer(e.getAsJsonObject(), "invoice_id")) == null) {
                throw new Call.HttpFail(400, "Invoice not found");
            }
        }
        for (JsonElement e : details) {
            JsonObject d = e.getAsJsonObject();
            JsonObject fee = c.school.byId("fees", Json.integer(d, "invoice_id"));
            double paid = Math.min(Json.dbl(fee, "amount"), Json.dbl(fee, "paid") + Json.dbl(d, "amount"));
            fee.add("paid", Json.num(paid));
            fee.addProperty("paid_date", LocalDate.now().toString());
            fee.addProperty("payment_id", paymentId);
        }
    }

    static String status(JsonObject fee) {
        boolean issued = !LocalDate.parse(Json.str(fee, "date")).isAfter(LocalDate.now());
        if (Json.dbl(fee, "paid") >= Json.dbl(fee, "amount")) return issued ? "Paid" : "Advanced";
        return issued ? "Due" : "Upcoming";
    }

    private static String invoiceNumber(JsonObject fee) {
        return String.format("INV/%s/%04d", Json.str(fee, "date").substring(0, 4), Json.integer(fee, "id"));
    }

    private static String appDate(String iso) {
        return iso == null ? null : LocalDate.parse(iso).format(APP_DATE);
    }

    private static JsonObject office(School s) {
        return s.data().getAsJsonObject("fee_office");
    }

    /**
     * The card gateway's public key, made once per school and kept (base64) beside its access code;
     * its private half would be the gateway page's, which is not here.
     */
    private static void rsaKeys(School s) throws Exception {
        JsonObject hdfc = office(s).getAsJsonObject("hdfc");
        if (hdfc.has("rsa_public")) return;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        hdfc.addProperty("rsa_public", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
    }
}
