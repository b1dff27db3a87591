/*
 * Shows a student's exam results for each term and can also produce a report-card PDF. When the
 * view is created and the device is online, it posts the stored course id to get the extra exam
 * columns. When that succeeds, it fetches the term list into a spinner. Choosing a term posts the
 * student, course and term ids and fills a RecyclerView with one StudentExamData per exam. The
 * course list has to arrive before results are parsed, because each exam row is read using the
 * course names in that list. setPdf writes a PDF with iText, adds a footer and a watermark through
 * page events, and passes the file to an external viewer through viewPdf.
 */
package cyvarex.akiraplc.com.smartschool.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.activities.HomeActivity;
import cyvarex.akiraplc.com.smartschool.adapter.StudentExamAdapter;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextviewThin;
import cyvarex.akiraplc.com.smartschool.interfaces.RecyclerViewAdapterListener;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.AdditionalCourseModel;
import cyvarex.akiraplc.com.smartschool.model.academic.CourseData;
import cyvarex.akiraplc.com.smartschool.model.academic.CourseModel;
import cyvarex.akiraplc.com.smartschool.model.academic.StudentExamData;
import cyvarex.akiraplc.com.smartschool.model.academic.TermsData;
import cyvarex.akiraplc.com.smartschool.model.academic.TermsModel;
import cyvarex.akiraplc.com.smartschool.utils.Constants;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AcademicFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link AcademicFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AcademicFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Helvetica bold and regular base fonts. initializeFonts sets them each time setPdf runs, and
     * they stay unchanged if font creation throws.
     */
    private BaseFont bfBold;
    private BaseFont normal;
    private RecyclerView rvExam;
    private ApiCalls apiCalls;

    private Spinner spTerms;
    private ProgressBar progressBar;
    private GilroyTextViewMedium tvError;
    private RelativeLayout rlTerms;
    /**
     * Terms from every successful fetchTerms call are appended here, but the spinner itself is
     * bound to the list from the latest response only.
     */
    private List<TermsData> termsDataList = new ArrayList<>();
    /**
     * Extra exam columns for the course. fetchCourses replaces this list only when the server
     * returns at least one entry. fetchStudentExam reads one JSON key per entry from each exam
     * row, so an empty list means rows get no extra columns.
     */
    private List<CourseData> courseDataList = new ArrayList<>();
    private String mParam1;
    private String mParam2;
    private Integer termId;

    /**
     * Host activity, cast in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    public AcademicFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings in the arguments bundle, which Android keeps with the fragment, so
     * onCreate can read them even when the system rebuilds the fragment through the empty
     * constructor.
     */
    public static AcademicFragment newInstance(String param1, String param2) {
        AcademicFragment fragment = new AcademicFragment();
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
        View view = inflater.inflate(R.layout.fragment_academic, container, false);
        // Must exist before the fetch below, since every request goes through this object.
        apiCalls = new ApiCalls();
        init(view);
        // When offline, only a toast appears and no request is made, so the terms spinner stays
        // invisible as init left it.
        if (Utils.hasInternetAccess(getActivity()))
            fetchCourses();
        else {
            Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
        }
        return view;
    }

    private void init(View view) {
        rvExam = view.findViewById(R.id.rv_exam);
        spTerms = view.findViewById(R.id.terms);
        tvError = view.findViewById(R.id.tv_error);
        rlTerms = view.findViewById(R.id.rl_terms);
        rvExam.setLayoutManager(new LinearLayoutManager(getActivity()));
        progressBar = view.findViewById(R.id.progress);

        // Hidden until fetchTerms gets a response, so no empty spinner is shown while loading.
        spTerms.setVisibility(View.INVISIBLE);
        // When fetchTerms sets a non-empty adapter, the spinner selects position 0 and calls
        // onItemSelected. The first term's results therefore load without a tap, and each later
        // choice sends a new request.
        spTerms.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            // Evaluated once, when the listener is built. No adapter is set yet, so
            // getSelectedItem returns null and String.valueOf turns this into the text "null".
            String firstItem = String.valueOf(spTerms.getSelectedItem());

            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View selectedItemView, int position, long id) {
                // The argument is the term of the row at position, read from the adapter.
                fetchStudentExam(((TermsData) parent.getItemAtPosition(position)).getTermId());
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> arg0) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Posts {"params":{"student_id":…,"course_id":…,"term_id":…}}. On success it builds one
     * StudentExamData per entry of result.term_exams and shows them through a new
     * StudentExamAdapter. A failure at any step hides the progress bar and shows the generic error
     * text.
     */
    private void fetchStudentExam(Integer termId) {
        progressBar.setVisibility(View.VISIBLE);
        try {
            String url = Constants.BASE_URL + "mobile/exam/getResultByTerm";
            JSONObject jsonObject = new JSONObject();
            JSONObject params = new JSONObject();
            // Both ids come from stored defaults. If either is not a decimal integer, parseInt
            // throws and the outer catch shows the error text before any request is sent.
            Integer studId = Integer.parseInt(Utils.getDefaults("std_id", getActivity()));
            Integer courseId = Integer.parseInt(Utils.getDefaults("course_id", getActivity()));
            jsonObject.put("student_id", studId);
            jsonObject.put("course_id", courseId);
            jsonObject.put("term_id", termId);

            params.put("params", jsonObject);

            apiCalls.postStringRequestApi(getActivity(), url, params, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        Log.e("RESULT", result);
                        List<StudentExamData> studentExamDataList = new ArrayList<>();
                        // Any JSONException from here on, such as a missing result, term_exams or
                        // school_data key, or an empty school_data array, lands in the catch below
                        // and shows the error text.
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                        JSONArray exams = jsonObject1.getJSONArray("term_exams");
                        JSONArray school_data = jsonObject1.getJSONArray("school_data");
                        // Only the first school_data entry is read. Its fields fill
                        // schoolStudentExamData, which is kept apart from the exam rows.
                        JSONObject jsonObject2 = school_data.getJSONObject(0);
                        StudentExamData schoolStudentExamData = new StudentExamData();
                        Object object = new Object();
                        // org.json returns JSONObject.NULL for a JSON null, and that is not a
                        // String, so "zip": null gives an empty zip. A missing key instead makes
                        // get throw, which fails the whole response.
                        if (jsonObject2.get("zip") instanceof String)
                            schoolStudentExamData.setZip(jsonObject2.getString("zip"));
                        else
                            schoolStudentExamData.setZip("");
                        if (jsonObject2.get("city") instanceof String)
                            schoolStudentExamData.setCity(jsonObject2.getString("city"));
                        else
                            schoolStudentExamData.setCity("");
                        if (jsonObject2.get("street2") instanceof String)
                            schoolStudentExamData.setStreet2(jsonObject2.getString("street2"));
                        else
                            schoolStudentExamData.setStreet2("");
                        if (jsonObject2.get("phone") instanceof String)
                            schoolStudentExamData.setPhone(jsonObject2.getString("phone"));
                        else
                            schoolStudentExamData.setPhone("");
                        if (jsonObject2.get("street") instanceof String)
                            schoolStudentExamData.setStreet1(jsonObject2.getString("street"));
                        else
                            schoolStudentExamData.setStreet1("");
                        if (jsonObject2.get("logo") instanceof String)
                            schoolStudentExamData.setLogo(jsonObject2.getString("logo"));
                        else
                            schoolStudentExamData.setLogo("");
                        for (int i = 0; i < exams.length(); i++) {
                            StudentExamData studentExamData = new StudentExamData();
                            JSONObject json = exams.getJSONObject(i);

                            // The parser yields whole numbers as Integer and decimals as Double,
                            // and both are accepted. For example, "total_mark": 85 becomes 85.0,
                            // 85.5 stays 85.5, and a string or null gives 0.0. The same rule
                            // applies to theory and maximum_mark.
                            if (json.get("total_mark") instanceof Double)
                                studentExamData.setTotalMarks(json.getDouble("total_mark"));
                            else if (json.get("total_mark") instanceof Integer)
                                studentExamData.setTotalMarks((double) json.getInt("total_mark"));
                            else
                                studentExamData.setTotalMarks(0.0);
                            if (json.get("theory") instanceof Double)
                                studentExamData.setTheory(json.getDouble("theory"));
                            else if (json.get("theory") instanceof Integer)
                                studentExamData.setTheory((double) json.getInt("theory"));
                            else
                                studentExamData.setTheory(0.0);
                            if (json.get("grade") instanceof String)
                                studentExamData.setGrade(json.getString("grade"));
                            else
                                studentExamData.setGrade("");
                            if (json.get("maximum_mark") instanceof Double)
                                studentExamData.setMaximumMark(json.getDouble("maximum_mark"));
                            else if (json.get("maximum_mark") instanceof Integer)
                                studentExamData.setMaximumMark((double) json.getInt("maximum_mark"));
                            else
                                studentExamData.setMaximumMark(0.0);
                            if (json.get("subject") instanceof String)
                                studentExamData.setSubject(json.getString("subject"));
                            else
                                studentExamData.setSubject("");
                            List<AdditionalCourseModel> list = new ArrayList<>();
                            AdditionalCourseModel additionalCourseModelValue = new AdditionalCourseModel();
                            // Adds one entry per extra course, in courseDataList order. The value
                            // is looked up in the row under the course's name and labelled with
                            // its nameLabel. A value of 7 becomes "7", 7.5 becomes "7.5", and
                            // anything else becomes "0.0". A row missing a course's key makes get
                            // throw, so the whole response shows the error text.
                            for (int j = 0; j < courseDataList.size(); j++) {
                                AdditionalCourseModel additionalCourseModel = new AdditionalCourseModel();
                                Object obj = json.get(courseDataList.get(j).getName());
                                if (obj instanceof Double)
                                    additionalCourseModel.setValue(String.valueOf(json.getDouble(courseDataList.get(j).getName())));
                                else if (obj instanceof Integer)
                                    additionalCourseModel.setValue(String.valueOf(json.getInt(courseDataList.get(j).getName())));
                                else
                                    additionalCourseModel.setValue("0.0");
                                additionalCourseModel.setKey(courseDataList.get(j).getNameLabel());
                                list.add(additionalCourseModel);
                            }
                            studentExamData.setAdditionalCourseModelList(list);
                            studentExamDataList.add(studentExamData);
                        }

                        // The error view shows when term_exams is empty, displaying whatever text
                        // it last held.
                        if (studentExamDataList.size() > 0)
                            tvError.setVisibility(View.GONE);
                        else
                            tvError.setVisibility(View.VISIBLE);
                        // A fresh adapter replaces the previous one on every term choice, and its
                        // click and empty-view callbacks do nothing.
                        StudentExamAdapter studentExamAdapter = new StudentExamAdapter(getActivity(), studentExamDataList, new RecyclerViewAdapterListener() {
                            @Override
                            public void onItemClick(View v, int position, Object object) {
                            }

                            @Override
                            public void emptyView(boolean isEmpty) {

                            }
                        });
                        rvExam.setAdapter(studentExamAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(R.string.something_went_wrong);
                    }
                }

                @Override
                public void onFailure(VolleyError volleyError) {
                    progressBar.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.something_went_wrong);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(R.string.something_went_wrong);
        }
    }

    /**
     * Forwards the uri to the host only while attached. Once onDetach has cleared mListener, this
     * does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, otherwise attaching fails with a RuntimeException
        // naming the context.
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
        mListener = null;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Notifies the host activity once this fragment is destroyed. A host that is not a
        // HomeActivity, or any exception from the call, is caught and logged so destruction still
        // completes.
        try {
            ((HomeActivity) getActivity()).checkFragments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an empty params object. If the results are non-empty, the spinner gets a TermsAdapter
     * over them. An empty list hides the terms row and shows the error view. A null model or null
     * results leaves the spinner without an adapter, so no exam request follows.
     */
    private void fetchTerms() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            String url = Constants.BASE_URL + "mobile/dataset/getTermList";
            JSONObject jsonObject = new JSONObject();
            JSONObject params = new JSONObject();

            apiCalls.postStringRequestApi(getActivity(), url, params, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    progressBar.setVisibility(View.GONE);
                    // Made visible before parsing, so the spinner appears even when the response
                    // then fails to parse.
                    spTerms.setVisibility(View.VISIBLE);
                    try {
                        Gson gson = new Gson();
                        TermsModel termsModel = gson.fromJson(result, TermsModel.class);
                        if (termsModel != null && termsModel.getResults() != null) {
                            if (termsModel.getResults().size() > 0) {
                                termsDataList.addAll(termsModel.getResults());
                                spTerms.setAdapter(new TermsAdapter(getActivity(), R.layout.spinner_item_class, termsModel.getResults()));
                            } else {
                                tvError.setVisibility(View.VISIBLE);
                                rlTerms.setVisibility(View.GONE);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(getString(R.string.something_went_wrong));
                        rlTerms.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(VolleyError volleyError) {
                    progressBar.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.something_went_wrong);
                    rlTerms.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(getString(R.string.something_went_wrong));
            progressBar.setVisibility(View.GONE);
            rlTerms.setVisibility(View.GONE);
        }
    }

    /**
     * First request of the load chain. It posts the stored course id to a URL built from the
     * stored base_url default, while the term and result requests build theirs from
     * Constants.BASE_URL.
     */
    private void fetchCourses() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject params = new JSONObject();
            String url = Utils.getDefaults("base_url", getActivity()) + "mobile/dataset/getAdditionalExamsbyCourse ";
            jsonObject.put("course_id", Integer.parseInt(Utils.getDefaults("course_id", getActivity())));
            params.put("params", jsonObject);

            apiCalls.postStringRequestApi(getActivity(), url, params, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String result) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        Gson gson = new Gson();
                        CourseModel courseModel = gson.fromJson(result, CourseModel.class);
                        // A null model or null result leaves courseDataList as it was. An empty
                        // result shows the error view and also keeps the previous list.
                        if (courseModel != null && courseModel.getResult() != null) {
                            if (courseModel.getResult().size() > 0) {
                                courseDataList = courseModel.getResult();
                            } else {
                                tvError.setVisibility(View.VISIBLE);
                            }
                        }
                        // Runs after any parse that did not throw, including a null model or an
                        // empty list, so terms still load. Because it runs only after
                        // courseDataList is settled, fetchStudentExam always sees the final course
                        // list.
                        fetchTerms();

                    } catch (Exception e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(VolleyError volleyError) {
                    progressBar.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(R.string.something_went_wrong);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(getString(R.string.something_went_wrong));
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Writes SmartSchool/accademic.pdf under the external storage root, replacing any earlier
     * file, then opens it with viewPdf. The logo is decoded from studentExamData's base64 logo
     * field.
     */
    private void setPdf(StudentExamData studentExamData, List<StudentExamData> examDataList) {
        Document doc = new Document();
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SmartSchool";

            File dir = new File(path);
            // mkdirs also creates any missing parent folders. If the folder cannot be made, the
            // FileOutputStream below throws and the catch logs it.
            if (!dir.exists())
                dir.mkdirs();

            String fileName = "accademic.pdf";
            File file = new File(dir, fileName);

            // The writer must be bound to the document before doc.open, so the page events fire
            // for every page.
            PdfWriter writer = PdfWriter.getInstance(doc, new FileOutputStream(file));
            PdfPageEventHelper eventHelper = new MyFooter();
            // Setting a second page event keeps the first one, because iText wraps both in a
            // forwarder. At each page end, both the footer and the watermark are drawn.
            writer.setPageEvent(eventHelper);
            writer.setPageEvent(new WatermarkPageEvent());
            // Content can only be added between open and close. close flushes the last page and
            // finishes the file.
            doc.open();
            writer.getDirectContent();
            initializeFonts();
            Bitmap bitmap = Utils.convertBase64ToBitmap(studentExamData.getLogo(), 100, 100);
            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect. The encoded bytes become
            // the iText Image below.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream1);

            // Add image
            Image image = Image.getInstance(stream1.toByteArray());
            image.setAlignment(Image.ALIGN_RIGHT);
            // Draws the logo at a quarter of its natural size, right-aligned above the school
            // heading.
            image.scalePercent(25);
            Font f = new Font(Font.FontFamily.HELVETICA, 12.0f, Font.BOLD);
            Font f1 = new Font(Font.FontFamily.HELVETICA, 12.0f, Font.NORMAL);
            String tit = "school";
            Paragraph p = new Paragraph(tit, f);
            String address = "address";
            Paragraph p2 = new Paragraph(address + "\n" + "Phone: " + "5550100" + "\n" + "Email: " + "mrrrrr");
            Paragraph p3 = new Paragraph("Academic Session: 2017-18 \n" + "Report Card for Class ", f);
            p3.setAlignment(Paragraph.ALIGN_CENTER);
            p3.setPaddingTop(20);
            LineSeparator ls = new LineSeparator();

            doc.add(image);
            doc.add(p);
            doc.add(p2);
            doc.add(Chunk.NEWLINE);
            doc.add(new Chunk(ls));
            doc.add(p3);
            // Two columns filled row by row, so the six cells below make three rows, with name and
            // date on the first.
            PdfPTable table1 = new PdfPTable(2);
            table1.setWidthPercentage(100);
            table1.addCell(getCell("Student Name:" + "   " + "Jordan", Element.ALIGN_RIGHT));
            table1.addCell(getCell("Date:" + "   " + Utils.currentDate(), Element.ALIGN_LEFT));
            table1.addCell(getCell("Student Admission No:" + "   " + "1022", Element.ALIGN_RIGHT));
            table1.addCell(getCell("Course:" + "   " + "MCA", Element.ALIGN_LEFT));
            table1.addCell(getCell("Standard:" + "   " + "5th", Element.ALIGN_RIGHT));
            table1.addCell(getCell("Division:" + "   ", Element.ALIGN_RIGHT));
            doc.add(table1);
            // The table has ten columns, one per label below.
            PdfPTable table = new PdfPTable(10);
            table.setWidthPercentage(100);
            table.setSpacingBefore(0f);
            table.setSpacingAfter(0f);
            // The title cell spans all ten columns and fills the first row alone. The ten label
            // cells then fill exactly the second row.
            PdfPCell cell = new PdfPCell(new Phrase("Term-1"));
            cell.setColspan(10);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPadding(5);
            table.addCell(cell);
            table.addCell("Calldate");
            table.addCell("Calltime");
            table.addCell("Source");
            table.addCell("DialedNo");
            table.addCell("Extension");
            table.addCell("Trunk");
            table.addCell("Duration");
            table.addCell("Calltype");
            table.addCell("Callcost");
            table.addCell("Site");

            doc.add(table);

            // The viewPdf call after the catch runs whether or not writing reached this line.
            doc.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String fileName = "accademic.pdf";
        String folderName = "SmartSchool";
        viewPdf(fileName, folderName);
    }

    /**
     * Builds a borderless 14-point Helvetica cell with 5-point padding, used by the two-column
     * student details table.
     */
    public PdfPCell getCell(String text, int alignment) {
        Font f2 = new Font(Font.FontFamily.HELVETICA, 14.0f, Font.NORMAL);
        PdfPCell cell = new PdfPCell(new Phrase(text, f2));
        cell.setPadding(5);
        cell.setHorizontalAlignment(alignment);
        cell.setBorder(PdfPCell.NO_BORDER);
        return cell;
    }

    /**
     * Uses CP1252 encoding without embedding. A failure of either call is logged and leaves the
     * fonts as they were.
     */
    private void initializeFonts() {
        try {
            bfBold = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.CP1252, false);
            normal = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the same path setPdf wrote to, from the external storage root, the folder name and
     * the file name.
     */
    private void viewPdf(String fileName, String folderName) {
        File file = new File(Environment.getExternalStorageDirectory() + "/" + folderName + "/" + fileName);
        Uri path = Uri.fromFile(file);
        // Setting the intent for pdf reader
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            path = FileProvider.getUriForFile(getActivity(),
                    getActivity().getApplicationContext().getPackageName() + ".provider", file);
        }
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        // setFlags replaces all flags, so the read grant has to be added after it. Without the
        // grant, the viewer cannot open the content URI.
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(pdfIntent);
        } catch (android.content.ActivityNotFoundException e) {
            // Reached when no installed app handles application/pdf.
            Toast.makeText(getActivity(), "Can't read pdf file",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Page event that stamps "Smart School" in 52-point bold light gray beneath the page content
     * at the end of each page.
     */
    public class WatermarkPageEvent extends PdfPageEventHelper {
        Font FONT = new Font(Font.FontFamily.HELVETICA, 52, Font.BOLD, new GrayColor(0.85f));


        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            // Document defaults to A4 (595 × 842 points), so 297.5, 421 is the page centre. Odd
            // pages tilt the text 45 degrees and even pages −45.
            ColumnText.showTextAligned(writer.getDirectContentUnder(), Element.ALIGN_CENTER, new Phrase("Smart School", FONT), 297.5f, 421, (writer.getPageNumber() % 2) == 1 ? 45 : -45);
        }
    }

    /**
     * Page event that centres a one-line note just above the bottom margin of every page, drawn
     * over the content.
     */
    class MyFooter extends PdfPageEventHelper {

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            // With A4 and iText's default 36-point margins, x = (559 − 36) / 2 + 36 = 297.5, the
            // horizontal centre, and y = 36 + 10 = 46.
            ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER,
                    footer(),
                    (document.right() - document.left()) / 2 + document.leftMargin(),
                    document.bottom() + 10, 0);
        }

        private Phrase footer() {
            Font ffont = new Font(Font.FontFamily.UNDEFINED, 5, Font.ITALIC);
            Phrase p = new Phrase("*** This is a mobile-generated document ***");
            return p;
        }
    }

    /**
     * Binds terms to the spinner. Both the closed view and every drop-down row come from
     * getCustomView.
     */
    public class TermsAdapter extends ArrayAdapter<TermsData> {
        private Context context;
        private List<TermsData> termsdata = new ArrayList<>();

        public TermsAdapter(Context context, int textViewResourceId, List<TermsData> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            this.termsdata = objects;
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {

            return getCustomView(pos, cnvtView, prnt);
        }

        /**
         * Inflates a new row on every call and sets its title from the term at position.
         */
        public View getCustomView(int position, View convertView,
                                  ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.spinner_item_class, parent,
                    false);
            GilroyTextviewThin main_text = mySpinner
                    .findViewById(R.id.tv_title);
            // An empty list, a null term or a null name leaves the title as the layout defines it
            // and leaves termId unchanged.
            if (termsdata.size() > 0) {
                if (termsdata.get(position) != null) {
                    if (termsdata.get(position).getName() != null) {
                        main_text.setText(termsdata.get(position).getName());
                        // Writes the fragment-level termId. Every time a row is drawn, including
                        // drop-down rows, termId becomes that row's term.
                        termId = termsdata.get(position).getTermId();
                    }
                }
            }
            return mySpinner;
        }
    }

}
