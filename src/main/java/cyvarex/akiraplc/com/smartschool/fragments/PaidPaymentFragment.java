/*
 * Lists a student's settled fee entries and turns a selected one into a PDF receipt that is opened
 * in an external viewer. onCreateView binds the views and, when online, fetchPayment posts the
 * student id, filters the reply by status and hands the rows to callAdapter. Tapping a row stores
 * that row and its invoice id in resultItem and invoiceId and reveals the download button. onClick
 * checks storage permissions and calls getReceipt, either at once or later from
 * onRequestPermissionsResult. getReceipt fetches the receipt, generatePDF writes it under a
 * SmartSchool folder on external storage with footer and watermark page events, and viewPdf opens
 * the written file.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.GrayColor;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.payment.FeesList;
import cyvarex.akiraplc.com.smartschool.model.payment.PaymentModel;
import cyvarex.akiraplc.com.smartschool.model.receipt.ReceiptModel;
import cyvarex.akiraplc.com.smartschool.newcode.adpter.PaidListAdapter;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * Host activities must implement OnFragmentInteractionListener, or onAttach throws. State set by
 * row taps (invoiceId, resultItem) is read later by the download path, so a receipt always
 * reflects the last tapped row.
 */
public class PaidPaymentFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;


    public PaidPaymentFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument bundle, where onCreate reads them back; arguments kept
     * this way survive the fragment being re-created by the system, unlike constructor parameters.
     */
    public static PaidPaymentFragment newInstance(String param1, String param2) {
        PaidPaymentFragment fragment = new PaidPaymentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private ApiCalls apiCalls;
    private RecyclerView rvPaid;
    /**
     * Holds the rows shown in the list. fetchPayment replaces it with the parsed list and filters
     * it in place, and both the adapter and the row click handler index into this same list by
     * position.
     */
    private List<FeesList> feedsLists = new ArrayList<>();
    private PaidListAdapter paymentAdapter;
    private GilroyTextViewMedium tvError;
    /**
     * The row last tapped in the list; generatePDF needs it non-null to fill any receipt field and
     * to build the output file name from it.
     */
    private FeesList resultItem;
    private GilroyButtonBold btDownload;
    private ProgressBar progressBar;
    /**
     * Invoice id sent by getReceipt; it stays 0 until a row is tapped, and a null id on the tapped
     * row is also stored as 0.
     */
    private Integer invoiceId = 0;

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
        View view = inflater.inflate(R.layout.fragment_paid_payment, container, false);
        // apiCalls must exist before fetchPayment runs below, since fetchPayment posts through it.
        apiCalls = new ApiCalls();

        // Views, including progressBar and tvError, must be bound before fetchPayment touches
        // them.
        initializeViews(view);

        // Without connectivity no request is made, so the list stays empty and no error text is
        // shown.
        if (Utils.hasInternetAccess(getActivity())) {
            fetchPayment();
        }

        return view;
    }

    /**
     * Forwards a Uri to the host through mListener; does nothing once the fragment is detached and
     * mListener has been cleared.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties the fragment to a host that implements the callback interface; any other
        // host fails here with a RuntimeException naming the context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the detached activity from staying reachable through this
        // fragment.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Only the download button is handled. On API 23 and later, write permission is checked
        // first and then read permission; the first one missing is requested, and the download
        // resumes from onRequestPermissionsResult. Below API 23 permissions are granted at
        // install, so getReceipt runs at once with the current invoiceId.
        if (v == btDownload) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkStoragePermission()) {
                    if (checkExternalStoragePermission()) {
                        getReceipt(invoiceId);
                    } else {
                        isReadStoragePermissionGranted();
                    }
                } else {
                    isStoragePermissionGranted();
                }
            } else {
                getReceipt(invoiceId);
            }
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void initializeViews(View view) {
        rvPaid = (RecyclerView) view.findViewById(R.id.rv_paid);
        tvError = (GilroyTextViewMedium) view.findViewById(R.id.tv_error);
        btDownload = (GilroyButtonBold) view.findViewById(R.id.bt_download);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        btDownload.setOnClickListener(this);
        // The list needs a layout manager before callAdapter sets an adapter, or the RecyclerView
        // lays out no rows.
        rvPaid.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * True when this app holds WRITE_EXTERNAL_STORAGE, which generatePDF relies on to create the
     * SmartSchool folder and the PDF file.
     */
    private boolean checkStoragePermission() {
        int storagePermission = getActivity().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return storagePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same test for READ_EXTERNAL_STORAGE, which onClick checks only after write permission is
     * held.
     */
    private boolean checkExternalStoragePermission() {
        int image = getActivity().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        return image == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true when read permission is already held or the device is below API 23; otherwise
     * starts the system request with code 1 and returns false, leaving the outcome to
     * onRequestPermissionsResult. onClick ignores the return value.
     */
    public boolean isReadStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Write-permission counterpart of isReadStoragePermissionGranted with the same request code 1,
     * so onRequestPermissionsResult cannot tell the two requests apart and only looks at the first
     * grant result.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Shows the progress bar and posts the student id to the fee list endpoint; the success and
     * failure callbacks and the outer catch each hide it again.
     */
    private void fetchPayment() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            String url = Utils.getDefaults("base_url", getActivity()) + "mobile/student/getFeeList";
            JSONObject object = new JSONObject();
            JSONObject jsonBody = new JSONObject();

            // The body has the shape {"params":{"student_id":N}}; Integer.parseInt throws on a
            // non-numeric stored id, which the outer catch turns into the generic error message
            // without sending anything.
            object.put("student_id", Integer.parseInt(Utils.getDefaults("std_id", getActivity())));
            jsonBody.put("params", object);

            Log.e("Paid URL", url);
            Log.e("Paid Param", jsonBody.toString());

            apiCalls.postStringRequestApi(getActivity(), url, jsonBody, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        Log.e("Paid Result", result);
                        // Cleared before parsing so that the old contents do not carry over into a
                        // reply that fails to parse.
                        feedsLists.clear();
                        PaymentModel paymentModel;

                        paymentModel = new Gson().fromJson(result, PaymentModel.class);
                        if (paymentModel != null) {
                            if (paymentModel.getResult() != null) {
                                if (paymentModel.getResult().getFeesList() != null) {
                                    // The parsed list replaces the field, so the filtering below
                                    // edits the very list the adapter will be given.
                                    feedsLists = paymentModel.getResult().getFeesList();
                                    Iterator iterator = feedsLists.iterator();
                                    while (iterator.hasNext()) {
                                        FeesList feeds = (FeesList) iterator.next();
                                        // The first two characters of the stored version string
                                        // pick the filter: for a version such as "10.4" only rows
                                        // with status Paid are kept, while for any other prefix,
                                        // such as "11", rows marked Paid or Advanced are kept.
                                        // Case is ignored. A version shorter than two characters,
                                        // or a row with a null status, throws here, and the catch
                                        // below reports it as a generic error.
                                        if ((Utils.getDefaults("version", getActivity()).substring(0, 2)).equals("10")) {

                                            if (!feeds.getStatus().equalsIgnoreCase("Paid")) {
                                                iterator.remove(); // If you use a collection
                                                // (Vector,ArrayList and so) is necessary to use its "Iterator"
                                            }
                                        } else {
                                            if (!feeds.getStatus().equalsIgnoreCase("Paid") && !feeds.getStatus().equalsIgnoreCase("Advanced")) {
                                                iterator.remove();
                                                // If you use a collection
                                                // (Vector,ArrayList and so) is necessary to use its "Iterator"
                                            }
                                        }
                                    }

                                    // Called even when filtering removed every row; callAdapter
                                    // then shows tvError instead of an empty list.
                                    callAdapter();
                                } else {
                                    // A reply without a fee list shows the error text but leaves
                                    // any adapter from an earlier load attached.
                                    tvError.setVisibility(View.VISIBLE);
                                }
                            } else {
                                tvError.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Only the null-model case also detaches the adapter from the list.
                            tvError.setVisibility(View.VISIBLE);
                            rvPaid.setAdapter(null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.something_went_wrong);
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // On a network or server error the progress bar is hidden and the generic
                    // message is shown in place of the list.
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.something_went_wrong);
                    progressBar.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(R.string.something_went_wrong);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the adapter from feedsLists when it has rows; a null or empty list only shows
     * tvError.
     */
    private void callAdapter() {
        if ((feedsLists != null) && (feedsLists.size() != 0)) {
            tvError.setVisibility(View.GONE);
            for (int i = 0; i < feedsLists.size(); i++) {
                // Selection flags are cleared and the download button hidden, so a fresh list
                // starts with nothing selected and no receipt can be requested before a tap.
                feedsLists.get(i).setChecked(false);
            }
            btDownload.setVisibility(View.GONE);
            paymentAdapter = new PaidListAdapter(feedsLists, getContext(), new PaidListAdapter.ItemClickAdapterListener() {
                @Override
                public void itemClick(View v, int position) {
                    // A tap leaves exactly one row checked, reveals the download button and
                    // records the row and its invoice id for getReceipt and generatePDF. For
                    // example, tapping position 2 of four rows checks row 2, unchecks rows 0, 1
                    // and 3, then redraws them all.
                    btDownload.setVisibility(View.VISIBLE);
                    invoiceId = feedsLists.get(position).getInvoiceId();
                    resultItem = feedsLists.get(position);
                    // A missing invoice id becomes 0, so the Integer put into the receipt request
                    // body is never null.
                    if (invoiceId == null) {
                        invoiceId = 0;
                    }
                    for (int i = 0; i < feedsLists.size(); i++) {
                        if (i == position) {
                            feedsLists.get(i).setChecked(true);
                        } else {
                            feedsLists.get(i).setChecked(false);
                        }
                    }
                    paymentAdapter.notifyDataSetChanged();
                }
            });
            rvPaid.setAdapter(paymentAdapter);
        } else {
            tvError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts {"params":{"invoice_id":id}} to the receipt endpoint and passes the parsed reply to
     * generatePDF; the PDF is written and opened only from the success callback.
     */
    private void getReceipt(Integer InvoiceID) {
        progressBar.setVisibility(View.VISIBLE);
        try {
            String url = Utils.getDefaults("base_url", getActivity()) + "mobile/fees/getReceipt";
            JSONObject object = new JSONObject();
            JSONObject jsonBody = new JSONObject();

            object.put("invoice_id", InvoiceID);

            jsonBody.put("params", object);

            Log.e("URL", url);
            Log.e("params", jsonBody.toString());

            apiCalls.postStringRequestApi(getActivity(), url, jsonBody, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    Log.e("Result", result);
                    progressBar.setVisibility(View.GONE);
                    try {
                        // Gson yields null for an empty reply body, in which case nothing is
                        // written and no message is shown.
                        ReceiptModel receiptModel = new Gson().fromJson(result, ReceiptModel.class);
                        if (receiptModel != null) {
                            generatePDF(receiptModel);
                        }
                    } catch (Exception e) {
                        // Exceptions from generatePDF end up here, including an
                        // IndexOutOfBoundsException from an empty fee list. They are logged and
                        // reported to the user.
                        e.printStackTrace();
                        Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // A failed request only hides the progress bar; no message is shown and
                    // nothing is written.
                    progressBar.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
            // Errors while building the request body are printed and the bar hidden, with no
            // message to the user.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the absolute path from the same external storage root and folder name that
     * generatePDF writes to, so both places must keep using "SmartSchool" and the same file name.
     */
    private void viewPdf(String file, String directory) {
        File pdfFile = new File(Environment.getExternalStorageDirectory() + "/" + directory + "/" + file);
        Uri path = Uri.fromFile(pdfFile);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            path = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", pdfFile);
        }

        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The read grant lets the receiving viewer open the content Uri without holding its own
        // storage permission.
        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles application/pdf, the file stays on storage and only
            // this message is shown.
            Toast.makeText(getActivity(), "Can't read pdf file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Page event that writes a small centred line at the foot of every page as that page ends.
     */
    class MyFooter extends PdfPageEventHelper {
        public void onEndPage(PdfWriter writer, Document document) {
            // x is the midpoint between the margins: on iText's default A4 page of 595 by 842
            // points with 36-point margins, (559 - 36) / 2 + 36 = 297.5. y sits 10 points above
            // the bottom margin, at 46.
            ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, footer(),
                    (document.right() - document.left()) / 2 + document.leftMargin(), document.bottom() + 10, 0);
        }

        private Phrase footer() {
            // A new 5-point italic font is built on each call, so each page end creates its own
            // footer phrase.
            Font small = new Font(Font.FontFamily.UNDEFINED, 5, Font.ITALIC);
            Phrase p = new Phrase("*** This is a mobile-generated document ***", small);

            return p;
        }
    }

    /**
     * Every field starts as an empty string and is filled only when a row has been tapped
     * (resultItem) and the reply carries a result, so absent values print as blank cells rather
     * than failing.
     */
    private void generatePDF(ReceiptModel receiptModel) {
        String admissionNo = "";
        String name = "";
        String description = "";
        String totalPaid = "";
        String totalFees = "";
        String base64Logo = "";
        String street = "";
        String phone = "";
        String email = "";
        String date = "";
        String studentName = "";
        String course = "";
        String receiptNo = "";
        String standard = "";
        String division = "";
        String status = "";
        if ((resultItem != null) && (receiptModel.getResult() != null)) {
            if (receiptModel.getResult().getAdmissionNo() != null) {
                admissionNo = receiptModel.getResult().getAdmissionNo();
            }

            if (receiptModel.getResult().getDate() != null) {
                // The receipt date goes to Utils.formatDate with the input pattern dd/MM/yy and
                // the output pattern dd MMM yyyy.
                date = Utils.formatDate(receiptModel.getResult().getDate(), "dd/MM/yy", "dd MMM yyyy");
            }

            if (receiptModel.getResult().getStudentName() != null) {
                studentName = receiptModel.getResult().getStudentName();
            }

            if (receiptModel.getResult().getCourse() != null) {
                course = receiptModel.getResult().getCourse();
            }

            if (receiptModel.getResult().getReceiptNo() != null) {
                receiptNo = receiptModel.getResult().getReceiptNo();
            }

            if (receiptModel.getResult().getStandard() != null) {
                standard = receiptModel.getResult().getStandard();
            }

            if (receiptModel.getResult().getStatus() != null) {
                status = receiptModel.getResult().getStatus();
            }

            if (receiptModel.getResult().getDivision() != null) {
                division = receiptModel.getResult().getDivision();
            }

            if (receiptModel.getResult().getTotalPaid() != null) {
                totalPaid = String.valueOf(receiptModel.getResult().getTotalPaid());
            }

            if (receiptModel.getResult().getTotalFees() != null) {
                totalFees = String.valueOf(receiptModel.getResult().getTotalFees());
            }

            if (receiptModel.getResult().getCompanyData() != null) {

                if (receiptModel.getResult().getCompanyData().getName() != null) {
                    name = receiptModel.getResult().getCompanyData().getName();
                }

                if (receiptModel.getResult().getCompanyData().getWebsite() != null) {
                    String website = receiptModel.getResult().getCompanyData().getWebsite();
                }

                if (receiptModel.getResult().getCompanyData().getEmail() != null) {
                    email = receiptModel.getResult().getCompanyData().getEmail();
                }

                if (receiptModel.getResult().getCompanyData().getLogo() != null) {
                    base64Logo = receiptModel.getResult().getCompanyData().getLogo();
                }

                if (receiptModel.getResult().getCompanyData().getPhone() != null) {
                    phone = receiptModel.getResult().getCompanyData().getPhone();
                }

                if (receiptModel.getResult().getCompanyData().getAddress() != null) {

                    // Address parts are joined with single spaces in the order street, street2,
                    // city, state, country. For example, street "12 Park Rd", city "Pune" and
                    // country "India" with the rest null give "12 Park Rd Pune India"; with street
                    // null but street2 present, the result starts with a space.
                    if (receiptModel.getResult().getCompanyData().getAddress().getStreet() != null) {
                        street = receiptModel.getResult().getCompanyData().getAddress().getStreet();
                    }

                    if (receiptModel.getResult().getCompanyData().getAddress().getStreet2() != null) {
                        street = street + " " + receiptModel.getResult().getCompanyData().getAddress().getStreet2();
                    }

                    if (receiptModel.getResult().getCompanyData().getAddress().getCity() != null) {
                        street = street + " " + receiptModel.getResult().getCompanyData().getAddress().getCity();
                    }

                    if (receiptModel.getResult().getCompanyData().getAddress().getState() != null) {
                        street = street + " " + receiptModel.getResult().getCompanyData().getAddress().getState();
                    }

                    if (receiptModel.getResult().getCompanyData().getAddress().getCountry() != null) {
                        street = street + " " + receiptModel.getResult().getCompanyData().getAddress().getCountry();
                    }
                }
            }

            // Only the first fee entry supplies the description printed in the fee table.
            if (receiptModel.getResult().getFeesList() != null) {
                if (receiptModel.getResult().getFeesList().get(0) != null) {
                    if (receiptModel.getResult().getFeesList().get(0).getDescription() != null) {
                        description = receiptModel.getResult().getFeesList().get(0).getDescription();
                    }

                    if (receiptModel.getResult().getFeesList().get(0).getAmount() != null) {
                        String amount = String.valueOf(receiptModel.getResult().getFeesList().get(0).getAmount());
                    }
                }
            }
        }

        Document doc = new Document();
        String outPath = "";

        // The file name comes from the tapped row: spaces are stripped from its description and a
        // month from Utils.formatDate on the row date is prefixed, so a description "Term Fee"
        // gives "<month>-TermFee.pdf". Without a row or a description the fixed name newFiles.pdf
        // is used. FileOutputStream truncates, so a later download with the same name replaces the
        // earlier file.
        if ((resultItem != null) && (resultItem.getDescription() != null)) {
            String fileName = resultItem.getDescription().replace(" ", "");
            String month=Utils.formatDate(resultItem.getDate(), "dd/MM/yy", "MMMM");
            outPath =(month+"-"+fileName).trim() + ".pdf";
        } else {
            outPath = "newFiles.pdf";
        }

        FileOutputStream fOut = null;
        try {
            // The folder is created on first use; the mkdirs result is not checked, so a failure
            // there surfaces when the FileOutputStream is opened and is reported by the catch
            // below.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "SmartSchool";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, outPath);
            fOut = new FileOutputStream(file);

            // The writer is bound to the document and both page events are registered before
            // doc.open(), so they are in place from the first page on.
            PdfWriter pdfWriter = PdfWriter.getInstance(doc, fOut);

            //set footer
            MyFooter event = new MyFooter();
            pdfWriter.setPageEvent(event);

            //set watermark
            WatermarkPageEvent eve = new WatermarkPageEvent();
            // iText adds this handler alongside the footer handler instead of replacing it, so
            // both run at every page end.
            pdfWriter.setPageEvent(eve);

            //open the document
            doc.open();

            pdfWriter.getDirectContent();

            // Runs after the document is open and before any content is added.
            initializeFonts();

            //For Logo - Convert base64 string to Image
            Bitmap bmp = Utils.convertBase64ToBitmap(base64Logo, 100, 100);
            // The decoded logo is re-encoded as PNG into memory because Image.getInstance takes
            // encoded image bytes; PNG is lossless, so Android ignores the quality value 100.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // If the logo cannot be decoded and bmp is null, this throws. The catch below
            // reports it and viewPdf is not called.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());

            //add logo
            image.setAlignment(Image.RIGHT);
            // The logo is drawn at a quarter of its natural size, aligned to the right.
            image.scalePercent(25f);

            //Adding Company Details
            com.itextpdf.text.Font nameFont = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD);
            com.itextpdf.text.Font addressFont = new Font(Font.FontFamily.HELVETICA, 12, Font.NORMAL);

            Paragraph nameParagraph = new Paragraph(name, nameFont);

            // A missing phone or email still prints its label, followed by nothing.
            String address = street + "\n" + "Phone: " + phone + "\n" + "Email: " + email;
            Paragraph addressParagraph = new Paragraph(address);

            //Adding Payment Receipt Text
            Paragraph paymentReceiptParagraph = new Paragraph("PAYMENT RECEIPT", nameFont);
            paymentReceiptParagraph.setAlignment(Element.ALIGN_CENTER);
            paymentReceiptParagraph.setPaddingTop(20f);

            //Adding Separator
            LineSeparator lineSeparator = new LineSeparator();

            //add all to main pdf document
            doc.add(image);
            // The order of the adds sets the layout: logo, company name, address block, blank
            // line, horizontal rule, then the centred title followed by the two tables.
            doc.add(nameParagraph);
            doc.add(addressParagraph);
            doc.add(Chunk.NEWLINE);
            doc.add(new Chunk(lineSeparator));
            doc.add(paymentReceiptParagraph);

            // Two-column borderless table filled row by row: each pair of addCell calls forms one
            // row with a left-aligned and a right-aligned cell, so the eight cells below make four
            // rows. An odd number of cells would leave the last row incomplete.
            PdfPTable table = new PdfPTable(2);
            table.setWidthPercentage(100f);

            String receiptNo_t = "Receipt No:   " + receiptNo;
            String studentName_t = "Student Name:   " + studentName;
            String date_t = "Date:   " + date;
            String admin_t = "Student Admission No:   " + admissionNo;
            String coures_t = "Course:   " + course;
            String standard_t = "Standard:   " + standard;
            String feesStatus = "Fees Status:   " + status;
            String division_t = "Division:   " + division;

            table.addCell(getCell(receiptNo_t, PdfPCell.ALIGN_LEFT));
            table.addCell(getCell(studentName_t, PdfPCell.ALIGN_RIGHT));
            table.addCell(getCell(date_t, PdfPCell.ALIGN_LEFT));
            table.addCell(getCell(admin_t, PdfPCell.ALIGN_RIGHT));
            table.addCell(getCell(coures_t, PdfPCell.ALIGN_LEFT));
            table.addCell(getCell(standard_t, PdfPCell.ALIGN_RIGHT));
            table.addCell(getCell(feesStatus, PdfPCell.ALIGN_LEFT));
            table.addCell(getCell(division_t, PdfPCell.ALIGN_RIGHT));

            doc.add(table);

            // The four relative widths give the description column 2.5 of 7 parts, about 36
            // percent of the table width, and each other column about 21 percent.
            PdfPTable table_new = new PdfPTable(new float[]{2.5f, 1.5f, 1.5f, 1.5f});
            table_new.setPaddingTop(20f);
            table_new.setWidthPercentage(100f);
            table_new.getDefaultCell().setPadding(8);

            //Adding Table Headers
            table_new.getDefaultCell().setPadding(8);
            // Header cells use the bold 12-point font with padding 10; the default padding of 8
            // set above applies only to cells added from plain strings.
            Phrase feesDescription = new Phrase("  Fees Description", nameFont);
            PdfPCell cell0 = new PdfPCell(feesDescription);

            cell0.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell0.setPadding(10);
            table_new.addCell(cell0);

            Phrase totalAmount = new Phrase("  Total Amount", nameFont);
            PdfPCell cell1 = new PdfPCell(totalAmount);
            cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell1.setPadding(10);
            table_new.addCell(cell1);

            Phrase paidAmount = new Phrase("  Paid Amount", nameFont);
            PdfPCell cell4 = new PdfPCell(paidAmount);
            cell4.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell4.setPadding(10);
            table_new.addCell(cell4);

            Phrase status_phrase = new Phrase("  Status", nameFont);
            PdfPCell cell5 = new PdfPCell(status_phrase);
            cell5.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell5.setPadding(10);
            table_new.addCell(cell5);

            // One data row in header order: description, total fees, total paid and status.
            table_new.addCell(description);
            table_new.addCell(totalFees);
            table_new.addCell(totalPaid);
            table_new.addCell(status);

            // Final row: the "Total" label and total fees fill two columns, and the paid total
            // with the rupee sign spans the remaining two, which completes the four-column row;
            // for example, totalPaid "1500" prints as "1500₹".
            table_new.addCell("Total");
            table_new.addCell(totalFees);

            String totalPaidStr = totalPaid + "₹";

            Phrase totalFeesRo = new Phrase(totalPaidStr, nameFont);
            PdfPCell cell2 = new PdfPCell(totalFeesRo);
            cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell2.setColspan(2);
            table_new.addCell(cell2);

            doc.add(table_new);

            // Closing the document writes the final PDF structures; the finally block still closes
            // the stream on the paths where this line is not reached.
            doc.close();

        } catch (Exception e) {
            // On any failure the viewer is not opened; a partly written file, if one was created,
            // stays on storage.
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            return;
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ignored) {
                }
            }
        }

        // Reached only after a complete write, since the catch above returns early.
        viewPdf(outPath, "SmartSchool");
    }

    /**
     * Page event that writes a phrase in a large, light-grey bold font beneath the page content at
     * every page end.
     */
    public class WatermarkPageEvent extends PdfPageEventHelper {

        Font FONT = new Font(Font.FontFamily.HELVETICA, 52, Font.BOLD, new GrayColor(0.85f));

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            // getDirectContentUnder draws beneath content already placed. The phrase is centred on
            // the fixed point (297.5, 421) and turned 45 degrees on odd pages and -45 degrees on
            // even ones.
            ColumnText.showTextAligned(writer.getDirectContentUnder(),
                    Element.ALIGN_CENTER, new Phrase("", FONT),
                    297.5f, 421, writer.getPageNumber() % 2 == 1 ? 45 : -45);
        }
    }

    private BaseFont bfBold, bfNormal;

    /**
     * Builds a borderless cell in 14-point Helvetica with 5-point padding and the given horizontal
     * alignment, used for the receipt's details table.
     */
    public PdfPCell getCell(String text, int alignment) {
        com.itextpdf.text.Font font = new Font(Font.FontFamily.HELVETICA, 14, Font.NORMAL);
        PdfPCell cell = new PdfPCell(new Phrase(text, font));
        cell.setPadding(5);
        cell.setHorizontalAlignment(alignment);
        cell.setBorder(PdfPCell.NO_BORDER);
        return cell;
    }

    /**
     * Creates the bold and normal Helvetica base fonts with CP1252 encoding and without embedding;
     * errors are printed and not rethrown, so PDF generation carries on with the fields left as
     * they were.
     */
    private void initializeFonts() {
        try {
            bfBold = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.CP1252, false);
            bfNormal = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the outcome of whichever storage request onClick started; when the first result is
     * a grant, the receipt is fetched for the current invoiceId. A denial, or an empty result
     * array from a cancelled dialog, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getReceipt(invoiceId);
        }
    }
}
