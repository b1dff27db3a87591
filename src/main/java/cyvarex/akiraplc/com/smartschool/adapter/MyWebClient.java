/*
 * Shows web page media full screen by adding the view that the WebView hands to onShowCustomView
 * onto the activity's decor view, and removes it again in onHideCustomView. Before showing, it
 * saves the decor view's system UI visibility and the requested orientation; hiding restores both
 * and tells the stored callback that the view is gone. The context passed in must be an Activity
 * for both calls, since it is cast to one.
 */
package cyvarex.akiraplc.com.smartschool.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import cyvarex.akiraplc.com.smartschool.R;

public class MyWebClient extends WebChromeClient {
    private View mCustomView;
    private Context mcontext;

    protected FrameLayout mFullscreenContainer;

    private CustomViewCallback mCustomViewCallback;

    private int mOriginalSystemUiVisibility;

    private int mOriginalOrientation;

    public MyWebClient(Context mcontext) {
        this.mcontext = mcontext;
    }

    /**
     * Decodes the poster bitmap from the posterplay drawable, or returns null when no context was
     * given.
     */
    public Bitmap getDefaultVideoPoster() {
        if (this.mcontext == null) {
            return null;
        }
        return BitmapFactory.decodeResource(this.mcontext.getResources(), R.drawable.posterplay);
    }

    public void onHideCustomView() {
        ((FrameLayout) ((Activity) this.mcontext).getWindow().getDecorView()).removeView(this.mCustomView);
        this.mCustomView = null;
        ((Activity) this.mcontext).getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
        ((Activity) this.mcontext).setRequestedOrientation(this.mOriginalOrientation);
        // Needs a prior onShowCustomView, because the callback stored there is used here and then
        // cleared.
        this.mCustomViewCallback.onCustomViewHidden();
        this.mCustomViewCallback = null;

    }

    public void onShowCustomView(View view, CustomViewCallback callback) {
        view.setBackgroundResource(android.R.color.black);
        // A second show request while a view is already shown hides the current view and does not
        // show the new one.
        if (this.mCustomView != null) {
            onHideCustomView();
            return;
        }
        this.mCustomView = view;
        // Saved before anything changes, so onHideCustomView can put the screen back as it was.
        this.mOriginalSystemUiVisibility = ((Activity) this.mcontext).getWindow().getDecorView().getSystemUiVisibility();
        this.mOriginalOrientation = ((Activity) this.mcontext).getRequestedOrientation();
        this.mCustomViewCallback = callback;
        ((FrameLayout) ((Activity) this.mcontext).getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(-1, -1));
        ((Activity) this.mcontext).getWindow().getDecorView().setSystemUiVisibility(3846);
    }
}
