package br.com.lanlelin.utils.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.lanlelin.utils.R;

/**
 * A dialog with an icon and title (or a custom title view), a message, an optional "don't show
 * again" check box and a row of buttons. The views are built in code. The button methods return
 * the Button, and the caller sets its click listener, which usually dismisses the dialog.
 */
public class ActionDialog extends Dialog {

    /**
     * The style callers pass for prompts that can be turned off (rate, EULA, data warning); only
     * this style shows the check box.
     */
    private static final int STYLE_WITH_CHECK_BOX = 5;

    private final LinearLayout titleRow;
    private final LinearLayout customTitleFrame;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView messageView;
    private final CheckBox checkBox;
    private final LinearLayout buttonRow;
    private View customTitle;

    public ActionDialog(Activity activity, int style, boolean cancelable) {
        super(activity);
        // Must come before setContentView, or the request throws; it also leaves only titleRow as
        // the title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 20 dp in pixels, the side padding of the title, message and check box.
        int padding = dp(activity, 20);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        customTitleFrame = new LinearLayout(activity);
        // Hidden until setCustomTitle puts a view in it.
        customTitleFrame.setVisibility(View.GONE);
        root.addView(customTitleFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleRow = new LinearLayout(activity);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleRow.setPadding(padding, padding, padding, 0);
        // Hidden until setTitle or setIcon, so a dialog with only a message has no empty space at
        // the top.
        titleRow.setVisibility(View.GONE);
        iconView = new ImageView(activity);
        iconView.setVisibility(View.GONE);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(activity, 32), dp(activity, 32));
        iconParams.setMarginEnd(dp(activity, 12));
        titleRow.addView(iconView, iconParams);
        titleView = new TextView(activity);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // Width 0 with weight 1 gives the title the room the icon leaves, and long titles wrap.
        titleRow.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(titleRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The message scrolls and gives up height first, so a long text never pushes the buttons
        // off the screen.
        ScrollView scrollView = new ScrollView(activity);
        messageView = new TextView(activity);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // No bottom padding: the check box margin or the button row supplies the space below.
        messageView.setPadding(padding, padding, padding, 0);
        scrollView.addView(messageView);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        checkBox = new CheckBox(activity);
        checkBox.setText(activity.getString(R.Strings.dont_show_again));
        // Only STYLE_WITH_CHECK_BOX shows it; with other styles it takes no space.
        checkBox.setVisibility(style == STYLE_WITH_CHECK_BOX ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkBoxParams.setMargins(padding, dp(activity, 8), padding, 0);
        root.addView(checkBox, checkBoxParams);

        buttonRow = new LinearLayout(activity);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        // END puts the buttons on the right, or on the left in right-to-left layouts.
        buttonRow.setGravity(Gravity.END);
        buttonRow.setPadding(dp(activity, 8), dp(activity, 8), dp(activity, 8), dp(activity, 8));
        root.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // All views are in place first, so the window sizes to the full tree.
        setContentView(root);
        // When false, neither the back key nor a touch outside closes the dialog; only the buttons
        // can.
        setCancelable(cancelable);
    }

    private static int dp(Activity activity, int value) {
        // Truncated: 20 dp at density 2.625 is 52.5 and gives 52 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    /**
     * The icon and title row stays hidden once a custom title is set, as in AlertDialog.
     */
    private void showTitleRow() {
        // After setCustomTitle, setTitle and setIcon still update their views but the row stays
        // hidden.
        if (customTitle == null) {
            titleRow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        showTitleRow();
    }

    public void setIcon(int iconResId) {
        iconView.setImageResource(iconResId);
        iconView.setVisibility(View.VISIBLE);
        showTitleRow();
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        iconView.setVisibility(View.VISIBLE);
        showTitleRow();
    }

    public void setCustomTitle(View view) {
        customTitle = view;
        // A later call replaces the earlier view. The view must not already have a parent, or
        // addView throws.
        customTitleFrame.removeAllViews();
        customTitleFrame.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        customTitleFrame.setVisibility(View.VISIBLE);
        // Hides the row even if setTitle or setIcon ran before.
        titleRow.setVisibility(View.GONE);
    }

    public void setMessage(String message) {
        // Set as plain text; no HTML is parsed.
        messageView.setText(message);
    }

    /**
     * Callers read isChecked when a button is clicked; it is always unchecked when hidden.
     */
    public CheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * Adds a button with the label to the end of the button row and returns it.
     */
    private Button addButton(String label) {
        // The borderless style gives flat text buttons like those of AlertDialog.
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(label);
        // Buttons stand in the order they are added; no method sets a place of its own.
        buttonRow.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    /**
     * The same as addButton; the name sets neither position nor behaviour.
     */
    public Button addNegativeButton(String label) {
        return addButton(label);
    }

    /**
     * The same as addButton; the button goes wherever the call order puts it.
     */
    public Button addPositiveButton(String label) {
        return addButton(label);
    }

    /**
     * Adds a new button on every call; it never returns an earlier one.
     */
    public Button getNegativeButton(String label) {
        return addNegativeButton(label);
    }

    /**
     * Adds a new button on every call, like addPositiveButton.
     */
    public Button getPositiveButton(String label) {
        return addPositiveButton(label);
    }

    /**
     * The same as addNegativeButton.
     */
    public Button createCancelButton(String label) {
        return addNegativeButton(label);
    }

    /**
     * The same as addPositiveButton.
     */
    public Button createOkButton(String label) {
        return addPositiveButton(label);
    }
}
