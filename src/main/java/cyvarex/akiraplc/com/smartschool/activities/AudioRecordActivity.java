/*
 * Records a voice clip from the microphone to a fixed file on external storage and plays it back
 * on request. It then either returns the file path to the caller or uploads the clip and sends it
 * as a message. Every button tap goes through onClick, which changes which of record,
 * stop-recording, play and stop-playback are visible and enabled, so only the next valid step can
 * be taken. Two Runnables repost themselves on one Handler every 100 ms to refresh the timer, one
 * from the elapsed recording time and one from the player position. In the message path
 * uploadAudio must succeed first, because sendMessage reads the attachment id that the upload
 * stores.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cyvarex.akiraplc.com.smartschool.R;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyButtonBold;
import cyvarex.akiraplc.com.smartschool.customviews.GilroyTextViewMedium;
import cyvarex.akiraplc.com.smartschool.interfaces.ConfirmationCallBck;
import cyvarex.akiraplc.com.smartschool.interfaces.ResponseCallbackCustom;
import cyvarex.akiraplc.com.smartschool.model.composestudentlist.ComposeStudentResult;
import cyvarex.akiraplc.com.smartschool.utils.Constants;
import cyvarex.akiraplc.com.smartschool.utils.Utils;
import cyvarex.akiraplc.com.smartschool.webservices.ApiCalls;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class AudioRecordActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created fresh for each recording; after stopping it is reset, not released.
     */
    private MediaRecorder myAudioRecorder;
    /**
     * Absolute path of the last recording. It is cleared to "" on leaving, and the submit branch
     * acts only when it is non-empty.
     */
    private String outputFile;

    private MediaPlayer mediaPlayer;
    private Handler mHandler = new Handler();
    /**
     * elapsedRealtime value taken when recording starts; tick subtracts it to get the elapsed
     * time.
     */
    private long mStartTime = 0;
    private ImageButton play, stop, record,recordStop;
    private TextView tvTimer;
    private ProgressBar progressBar;


    private GilroyButtonBold btnSubmit;
    private GilroyTextViewMedium tvNames,nameAudio;
    private ApiCalls apiCalls;
    /**
     * True while the send-message request is pending, so a second upload success cannot start a
     * duplicate send.
     */
    private boolean ApiInProgress = false;
    Random random;

    /**
     * Ring buffer of the recorder's peak amplitude, one sample per tick. i is the next slot to
     * write.
     */
    private int[] amplitudes = new int[100];
    private int i = 0;
    /**
     * The recipient id lists are replaced by the intent's lists in onCreate, and those can be null
     * when an extra is absent.
     */
    private ArrayList<Integer> studentsList = new ArrayList<>();
    private ArrayList<Integer> courseIdList = new ArrayList<>();
    private ArrayList<Integer> classIdList = new ArrayList<>();
    private ArrayList<Integer> divisionIdList = new ArrayList<>();
    private String partnerId = "";
    /**
     * attachmentId holds the id returned by the upload, or "" until an upload has succeeded.
     */
    private String name = "", attachmentId="";
    private ArrayList<ComposeStudentResult> personsList = new ArrayList<>();

    /**
     * Reposts itself, so it runs every 100 ms until removeCallbacks is called in the
     * stop-recording or stop-playback branch.
     */
    private Runnable mTickExecutor = new Runnable() {
        @Override
        public void run() {
            tick();
            mHandler.postDelayed(mTickExecutor, 100);
        }
    };

    /**
     * Same self-rescheduling pattern for playback; downCounter catches the exceptions a stopped or
     * reset player may throw.
     */
    private Runnable mPlaybackExecutor = new Runnable() {
        @Override
        public void run() {
            downCounter();
            mHandler.postDelayed(mPlaybackExecutor, 100);
        }
    };

    /**
     * True only when the caller supplied a non-empty course id list. Submit then uploads and sends
     * instead of returning the path.
     */
    private boolean isFromComposeMessage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_record);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        nameAudio=(GilroyTextViewMedium)findViewById(R.id.tv_names);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the path before finishing; no result is set on this route.
                outputFile="";
                try {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        try {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AudioRecordActivity.this.finish();
            }
        });
        apiCalls = new ApiCalls();
        init();

        Intent intent = getIntent();

        if (intent != null) {
            // getIntegerArrayListExtra returns null for a missing key, so these lists can be null;
            // sendMessage checks each one for null.
            courseIdList = intent.getIntegerArrayListExtra("courseID");
            classIdList = intent.getIntegerArrayListExtra("classID");
            divisionIdList = intent.getIntegerArrayListExtra("divID");
            studentsList = intent.getIntegerArrayListExtra("studentID");
            try {
                // A null course list throws here and lands in the catch, which leaves message mode
                // off.
                if (courseIdList.size() > 0) {
                    isFromComposeMessage = true;
                }
            } catch (Exception e) {
                isFromComposeMessage = false;
            }
            name =  intent.getStringExtra("nameAudio");
            // The "chat_recipient" marker hides the recipient label instead of showing a name.
            if (name.equalsIgnoreCase("chat_recipient")){
                nameAudio.setVisibility(View.INVISIBLE);
            } else{
                nameAudio.setText("  Audio will sent to : "+ name);
            }

            partnerId = intent.getStringExtra("partnerId");
            personsList= (ArrayList<ComposeStudentResult>) getIntent().getSerializableExtra("persons_list");
        }
    }

    private void init() {
        play = (ImageButton) findViewById(R.id.iv_play);
        stop = (ImageButton) findViewById(R.id.iv_stop);
        record = (ImageButton) findViewById(R.id.iv_record);
        recordStop = (ImageButton) findViewById(R.id.iv_record_stop);
        // Branding switch: when the app name string differs from this value, the buttons are
        // tinted with the alternate primary colour and the record icon is swapped; otherwise the
        // tints are cleared.
        if (!getResources().getString(R.string.app_name).equalsIgnoreCase("Smart School Pro")){
            play.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary_dps), android.graphics.PorterDuff.Mode.SRC_IN);
            stop.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary_dps), android.graphics.PorterDuff.Mode.SRC_IN);
            record.setImageResource(R.drawable.icon_audio);
            recordStop.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary_dps), android.graphics.PorterDuff.Mode.SRC_IN);
        }
        else {
            play.setColorFilter(null);
            stop.setColorFilter(null);
            recordStop.setColorFilter(null);
        }

        tvTimer = (TextView) findViewById(R.id.timer);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        btnSubmit = (GilroyButtonBold) findViewById(R.id.btn_complete);
        tvNames = (GilroyTextViewMedium) findViewById(R.id.tv_names);
        random = new Random();
        // Initial state: only record is usable. Play stays visible but dimmed and disabled until a
        // recording exists, and submit is dimmed.
        record.setVisibility(View.VISIBLE);
        play.setVisibility(View.VISIBLE);

        stop.setVisibility(View.GONE);
        recordStop.setVisibility(View.GONE);
        recordStop.setEnabled(false);
        play.setEnabled(false);
        play.setAlpha(0.3f);
        record.setEnabled(true);

        stop.setEnabled(false);
        recordStop.setEnabled(false);


        record.setOnClickListener(this);
        stop.setOnClickListener(this);
        recordStop.setOnClickListener(this);
        record.setOnClickListener(this);
        play.setOnClickListener(this);
        btnSubmit.setAlpha(0.3f);
        btnSubmit.setOnClickListener(this);
    }


    private void requestPermission() {


        // Request code 1 is the value onRequestPermissionsResult matches on. Granting does not
        // start recording, so the user has to tap record again.
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    // The indices follow the order of the requested array: 0 is storage and 1 is
                    // audio.
                    boolean StoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (StoragePermission && RecordPermission) {
                        Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Storage write and microphone must both be granted; if either is missing, a tap on record
     * goes to requestPermission instead.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onClick(View v) {
        if (v == record) {
            if (checkPermission()) {
                btnSubmit.setEnabled(false);
                record.setVisibility(android.view.View.INVISIBLE);
                recordStop.setVisibility(android.view.View.VISIBLE);
                play.setVisibility(android.view.View.VISIBLE);
                stop.setVisibility(android.view.View.INVISIBLE);
                try {
                    // Every recording writes to the same file name, so a new clip replaces the
                    // previous one.
                    outputFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/audiorecording.mp4";
                    // MediaRecorder must be set up in this order: source, then output format, then
                    // file and encoder, then prepare before start. Calls out of order throw
                    // IllegalStateException.
                    myAudioRecorder = new MediaRecorder();
                    myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    myAudioRecorder.setOutputFile(outputFile);
                    myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    myAudioRecorder.prepare();
                    myAudioRecorder.start();

                    // The timer starts only after start succeeds. If prepare throws, the catch
                    // skips it, but the button changes below still run and put the screen in
                    // recording mode.
                    mStartTime = SystemClock.elapsedRealtime();
                    mHandler.postDelayed(mTickExecutor, 100);

                } catch (IllegalStateException ise) {
                    ise.printStackTrace();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }

                recordStop.setEnabled(true);
                play.setEnabled(false);
                play.setAlpha(0.3f);
                record.setEnabled(false);
                stop.setEnabled(false);

            } else {
                requestPermission();
            }


        } else if (v == recordStop) {
            // Submit becomes usable only after a recording has been stopped.
            btnSubmit.setEnabled(true);
            btnSubmit.setAlpha(1);
            recordStop.setVisibility(android.view.View.INVISIBLE);
            stop.setVisibility(android.view.View.INVISIBLE);
            record.setVisibility(android.view.View.VISIBLE);
            play.setVisibility(android.view.View.VISIBLE);
            // Record stays disabled after the first clip until playback is stopped or finishes,
            // which turns it back on.
            record.setEnabled(false);
            record.setAlpha(0.3f);
            try {
                // reset returns the recorder to its idle state. Exceptions, for example from
                // stopping a recorder that never started, are only logged.
                myAudioRecorder.stop();
                myAudioRecorder.reset();


            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.removeCallbacks(mTickExecutor);
            recordStop.setEnabled(false);
            stop.setEnabled(false);
            play.setEnabled(true);
            play.setAlpha(1);
        } else if (v == stop) {
            // Stopping playback stops the timer and returns to the state where the user can either
            // record again or replay.
            stop.setVisibility(android.view.View.INVISIBLE);
            recordStop.setVisibility(android.view.View.INVISIBLE);
            record.setVisibility(android.view.View.VISIBLE);
            play.setVisibility(android.view.View.VISIBLE);
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    try {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.removeCallbacks(mTickExecutor);
            record.setEnabled(true);
            record.setAlpha(1);
            stop.setEnabled(false);
            recordStop.setEnabled(false);
            play.setEnabled(true);
            play.setAlpha(1);
        } else if (v == play) {
            stop.setVisibility(android.view.View.VISIBLE);
            play.setVisibility(android.view.View.INVISIBLE);
            record.setVisibility(android.view.View.VISIBLE);
            recordStop.setVisibility(android.view.View.INVISIBLE);
            // A new player is made on each play tap; earlier instances are only stopped and reset.
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(outputFile);
                mediaPlayer.prepare();
                mediaPlayer.start();
                mHandler.postDelayed(mPlaybackExecutor, 100);
                // When the clip ends on its own, the buttons go back to the same state the stop
                // branch sets.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mHandler.removeCallbacks(mTickExecutor);
                        record.setVisibility(android.view.View.VISIBLE);
                        recordStop.setVisibility(android.view.View.INVISIBLE);
                        play.setVisibility(android.view.View.VISIBLE);
                        stop.setVisibility(android.view.View.INVISIBLE);
                        record.setEnabled(true);
                        stop.setEnabled(false);
                        recordStop.setEnabled(false);
                        play.setEnabled(true);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These run even if playback failed to start, which leaves only stop enabled.
            recordStop.setEnabled(false);
            play.setEnabled(false);
            record.setEnabled(false);
            stop.setEnabled(true);
        } else if (v == btnSubmit) {
            // Message mode uploads and then sends. Otherwise the path goes back to the calling
            // activity under "keyName" with RESULT_OK.
            if (isFromComposeMessage) {
                if (outputFile != null && outputFile != null && !outputFile.isEmpty()) {
                    uploadAudio(outputFile);
                }
            } else {
                if (outputFile != null && outputFile != null && !outputFile.isEmpty()) {
                    Intent intent = new Intent();
                    intent.putExtra("keyName", outputFile);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }

    }

    /**
     * Builds {"params": {type, course_ids, standard_ids, division_ids, student_ids, message:
     * {subject, body, attachment_ids}}} and posts it to the base URL stored in the app defaults.
     * It is only reached after an upload, which needs message mode, so courseIdList is non-null
     * and non-empty here.
     */
    private void sendMessage(String mBody) {
        ApiInProgress = true;
        progressBar.setVisibility(View.VISIBLE);
        String url = Utils.getDefaults("base_url", AudioRecordActivity.this) + "mobile/announcement/sendMessage";
        JSONObject requestObject = new JSONObject();

        JSONObject params = new JSONObject();
        try {
            JSONArray courseIds = new JSONArray();
            JSONArray coursesTempIds = new JSONArray();
            if (courseIdList != null) {
                try {
                    // Several courses are sent as the single id 0 with type true; exactly one
                    // course sends that id with type false. For example, [4, 7] gives course_ids
                    // [0] and type true, while [4] gives [4] and type false.
                    if (courseIdList.size() > 1) {
                        courseIds.put(0);
                        params.put("type", true);
                        coursesTempIds.put(courseIds);
                        params.put("course_ids", courseIds);

                    } else {
                        int k = 0;
                        courseIds.put(courseIdList.get(k));
                        params.put("type", false);
                        params.put("course_ids", courseIds);
                    }
                } catch (Exception e) {
                    courseIds.put(courseIdList.get(0));
                    params.put("type", false);
                }
            } else {
                courseIds.put(0);
            }
            // Overwrites any earlier course_ids value, so this array is what gets sent.
            params.put("course_ids", courseIds);

            // The id loops below end when get() runs past the last index.
            JSONArray classIds = new JSONArray();
            // A null or empty class list sends [0]; otherwise every id is sent in order, e.g. [2,
            // 5] gives [2, 5].
            if (classIdList != null) {
                if (classIdList.size() != 0) {
                    int k = 0;
                    while (k <= classIdList.size()) {
                        try {
                            classIds.put(classIdList.get(k));
                            k++;
                        } catch (Exception e) {
                            break;
                        }

                    }
                } else {
                    classIds.put(0);
                    params.put("standard_ids", classIds);
                }
            } else {
                classIds.put(0);
            }
            params.put("standard_ids", classIds);


            JSONArray divIds = new JSONArray();
            // Divisions follow the same rule: a null or empty list sends [0].
            if (divisionIdList != null) {
                if (divisionIdList.size() != 0) {
                    int k = 0;
                    while (k <= divisionIdList.size()) {
                        try {
                            divIds.put(divisionIdList.get(k));
                            k++;
                        } catch (Exception e) {
                            break;
                        }
                    }
                } else {
                    divIds.put(0);
                    params.put("division_ids", divIds);
                }
            } else {
                divIds.put(0);
            }

            params.put("division_ids", divIds);


            JSONArray nameIds = new JSONArray();
            // Students differ: an empty list sends [] while a null list sends [0].
            if (studentsList != null) {
                if (studentsList.size() != 0) {
                    int k = 0;
                    while (k <= studentsList.size()) {
                        try {
                            nameIds.put(studentsList.get(k));
                            k++;
                        } catch (Exception e) {
                            break;
                        }
                    }
                } else {
                    params.put("student_ids", nameIds);
                }
            } else {
                nameIds.put(0);
            }

            params.put("student_ids", nameIds);

            // The subject comes from the "subject_audio" extra. The body is mBody, which is ""
            // when called after an upload.
            String subject = getIntent().getStringExtra("subject_audio");
            JSONObject messageObject = new JSONObject();
            messageObject.put("subject", subject);
            messageObject.put("body", mBody);
            JSONArray attachmentId = new JSONArray();
            // "" means no upload id, which gives an empty attachment array. Otherwise the id is
            // parsed to an int, e.g. "42" gives [42]. A non-numeric id throws
            // NumberFormatException, which the upload callback's catch turns into the error
            // dialog.
            if (this.attachmentId.equals("")) {
                messageObject.put("attachment_ids", attachmentId);
            }
            else {
                attachmentId.put(Integer.parseInt(this.attachmentId));
                messageObject.put("attachment_ids",attachmentId);
            }

            params.put("message", messageObject);
            requestObject.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiCalls.postStringRequestApi(AudioRecordActivity.this, url, requestObject, new ResponseCallbackCustom() {
            @Override
            public void onSuccess(String response) {
                Utils.showLoader(AudioRecordActivity.this, "");
                ApiInProgress = false;
                try {
                    // Success needs response.result.status to equal "Success" in any letter case.
                    // The home screen then starts with NEW_TASK and CLEAR_TASK, which removes this
                    // activity and the ones under it from the task. A missing field throws
                    // JSONException and shows the dialog.
                    JSONObject resultobj = new JSONObject(response).getJSONObject("result");
                    String result = resultobj.getString("status");
                    if (result != null) {
                        if (result.equalsIgnoreCase("Success")) {
                            Toast.makeText(AudioRecordActivity.this, "Audio sent successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AudioRecordActivity.this, HomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(AudioRecordActivity.this, "Failed to sent your message", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    ApiInProgress = false;
                    e.printStackTrace();
                    Utils.showDialog(AudioRecordActivity.this, "Sorry, we are unable to process your request. Please contact admin.", new ConfirmationCallBck() {
                        @Override
                        public void OK() {
                        }
                    });
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Clearing the flag on failure lets a later upload success send again.
                ApiInProgress = false;
                Utils.hideLoader();
                Log.d("error", error.toString());

            }
        });
    }

    /**
     * Posts the recording as the multipart field "ufile" with content type audio/mpeg to
     * Constants.BASE_URL, a different base from the one sendMessage reads. The uploaded name is
     * prefixed with the current epoch milliseconds, so 123 and audiorecording.mp4 give
     * "123audiorecording.mp4".
     */
    private void uploadAudio(String audioPath) {
        try {
            progressBar.setVisibility(View.VISIBLE);
            String url = Constants.BASE_URL + "api_v2/upload_attachment";
            final MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            if (audioPath != null) {
                File file = new File(audioPath);
                builder.addBinaryBody("ufile", file,
                        ContentType.create("audio/mpeg"), (Calendar.getInstance().getTimeInMillis()) + file.getName());
            }

            apiCalls.postFormObjectRequestApi(AudioRecordActivity.this, url, builder, new ResponseCallbackCustom() {
                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        new Gson();
                        // The uploaded file's id goes out in the message's attachment_ids.
                        attachmentId = new JSONObject(response).getJSONObject("result").getString("attachment_id");
                        // The new id is stored either way, but while an earlier send is still
                        // pending no second message goes out.
                        if (!ApiInProgress) {
                            sendMessage("");
                        }
                    } catch (Exception e) {
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                        Utils.showDialog(AudioRecordActivity.this, "Sorry, we are unable to process your request. Please contact admin.", new ConfirmationCallBck() {
                            @Override
                            public void OK() {
                            }
                        });
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // Exceptions while building the request, such as from adding the file body, hide the
            // progress bar and are only logged.
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Splits the elapsed time into parts. For example, 75,300 ms gives minutes 1, seconds 75 % 60
     * = 15 and tenths 3, shown as "1:15". The display and amplitude sampling happen only while a
     * recorder exists.
     */
    private void tick() {
        long time = (mStartTime < 0) ? 0 : (SystemClock.elapsedRealtime() - mStartTime);
        int minutes = (int) (time / 60000);
        int seconds = (int) (time / 1000) % 60;
        int milliSeconds = (int) ((time / 100) % 10);
        Log.e("Call Duration", ":############" + minutes + "mins " + seconds + " secs " + milliSeconds + " milliseconds");
        if (myAudioRecorder != null) {
            tvTimer.setText(minutes + ":" + (seconds < 10 ? "0" + seconds : seconds));
            amplitudes[i] = myAudioRecorder.getMaxAmplitude();

            // Wraps at the last slot: after index 99 is written, i goes back to 0, so the buffer
            // keeps the latest 100 samples, about ten seconds at one per 100 ms.
            if (i >= amplitudes.length - 1) {
                i = 0;
            } else {
                ++i;
            }
        }
    }

    /**
     * Reads the player's position instead of a start time, e.g. 9,050 ms shows "0:09". The text
     * updates only while the player is playing.
     */
    private void downCounter() {
        try {
            long time = mediaPlayer.getCurrentPosition();
            int minutes = (int) (time / 60000);
            int seconds = (int) (time / 1000) % 60;
            int milliSeconds = (int) ((time / 100) % 10);
            Log.e("Call Duration", ":############" + minutes + "mins " + seconds + " secs " + milliSeconds + " milliseconds");

            if (mediaPlayer.isPlaying()) {
                tvTimer.setText(minutes + ":" + (seconds < 10 ? "0" + seconds : seconds));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false after handling back, so the key is not reported as consumed.
        if (keyCode == event.KEYCODE_BACK) {
            onBackPressed();
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has begun finishing the activity: it clears the path and
        // stops any playback still running.
        outputFile = "";

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
