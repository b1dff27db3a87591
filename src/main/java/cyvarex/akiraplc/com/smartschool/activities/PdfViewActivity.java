/*
 * Shows the PDF whose address arrives in the "pdfUrl" extra. It loads a small HTML page whose
 * iframe points Google's document viewer at that address.
 */
package cyvarex.akiraplc.com.smartschool.activities;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cyvarex.akiraplc.com.smartschool.R;

public class PdfViewActivity extends AppCompatActivity {
    private WebView wbPdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        // The starting intent must carry extras that include "pdfUrl".
        String pdfUrl = getIntent().getExtras().getString("pdfUrl");
        wbPdf = (WebView) findViewById(R.id.wbPdf);
        wbPdf.setWebChromeClient(new WebChromeClient());
        WebSettings webSetting = wbPdf.getSettings();
        webSetting.setPluginState(WebSettings.PluginState.ON);
        // A plain WebViewClient keeps any navigation inside this WebView instead of handing it to
        // a browser.
        wbPdf.setWebViewClient(new WebViewClient());
        wbPdf.setBackgroundColor(Color.TRANSPARENT);
        webSetting.setAllowFileAccess(false);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSupportZoom(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(false);
        webSetting.setSaveFormData(false);
        webSetting.setJavaScriptEnabled(true);
        // The PDF is shown through Google's document viewer inside an iframe
        String pdf = "<iframe src=\"https://docs.google.com/gview?url=" + Uri.encode(pdfUrl) + "&embedded=true&wmode=opaque\""+
                "style=\"width:600px; height:900px;\" scrolling=\"no\""+
        "frameborder=\"0\" allowfullscreen></iframe>";
        // Uri.encode turns characters such as & or ? in the PDF address into escapes. Otherwise
        // they would split the viewer's own query string.
        wbPdf.loadDataWithBaseURL(null, pdf, "text/html", "UTF-8", null);
    }
}
