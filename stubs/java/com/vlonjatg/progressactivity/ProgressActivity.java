// Stand-in for the ProgressActivity library (com.vlonjatg.progressactivity), which no registry
// here serves: a layout that shows either its own children (the content), a loading spinner, an
// empty view or an error view with a retry button. Only the members the app calls are here.
package com.vlonjatg.progressactivity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The spinner and the state panel are each built on first use and then reused, so later empty and
 * error calls only swap the icon, texts and button. The button is hidden whenever no listener is
 * passed, which is always the case for showEmpty.
 */
public class ProgressActivity extends FrameLayout {

    private ProgressBar loadingView;
    private LinearLayout stateView;
    private ImageView stateIcon;
    private TextView stateTitle;
    private TextView stateDescription;
    private Button stateButton;

    public ProgressActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        show(loadingView);
    }

    public void showEmpty(Drawable icon, String title, String description) {
        showState(icon, title, description, null, null);
    }

    public void showError(Drawable icon, String title, String description, String buttonText, View.OnClickListener listener) {
        showState(icon, title, description, buttonText, listener);
    }

    private void showState(Drawable icon, String title, String description, String buttonText, View.OnClickListener listener) {
        if (stateView == null) {
            stateView = new LinearLayout(getContext());
            stateView.setOrientation(LinearLayout.VERTICAL);
            stateView.setGravity(Gravity.CENTER);
            stateIcon = new ImageView(getContext());
            stateTitle = new TextView(getContext());
            stateDescription = new TextView(getContext());
            stateButton = new Button(getContext());
            stateView.addView(stateIcon);
            stateView.addView(stateTitle);
            stateView.addView(stateDescription);
            stateView.addView(stateButton);
            addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        stateIcon.setImageDrawable(icon);
        stateTitle.setText(title);
        stateDescription.setText(description);
        stateButton.setText(buttonText);
        stateButton.setOnClickListener(listener);
        stateButton.setVisibility(listener == null ? GONE : VISIBLE);
        show(stateView);
    }

    // The chosen state view is shown alone; with none, the content children are shown.
    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == loadingView || child == stateView;
            child.setVisibility((isState ? child == state : state == null) ? VISIBLE : GONE);
        }
    }
}
