/*
 * Collects a three-level rating and optional feedback in a bottom sheet, then hands the user to an
 * email app or to this app's store page. The chosen rating lives in the static AppUtils.rating, so
 * it is shared with the rest of the app and outlives the sheet. onCreateView binds the views,
 * tints the icons for any rating already set and routes every tap to onClick. Tapping Bad or Good
 * only stores the rating and retints. Excellent also opens the store page at once, while Submit
 * builds an email from the ticked lines, the free text and the device details.
 */
package app.statussaver.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalnevia.videoeditor.videomaker.R;

import app.data.AppUtils;
import app.data.Rating;

public class FeedbackSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * These view fields are filled only in onCreateView and stay null until it has run.
     */
    public ImageView badImage, goodImage, excellentImage;
    public TextView feedback1Text, feedback2Text, feedback3Text;
    public CheckBox feedback1Check, feedback2Check, feedback3Check;
    public EditText feedbackEdit;
    public Button submitButton;
    public Activity activity;
    /**
     * Filled by the Submit branch of onClick and then copied into the email intent as extras.
     */
    public String subject, body;
    /**
     * Reused for both the email intent and the store intent built in onClick.
     */
    public Intent emailIntent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_bottom_sheet, container, false);

        // Must be assigned before updateRatingIcons below, because that method resolves its
        // colours through this field.
        activity = getActivity();

        submitButton = (Button) rootView.findViewById(R.id.btnSubmit);
        badImage = (ImageView) rootView.findViewById(R.id.imgBad);
        goodImage = (ImageView) rootView.findViewById(R.id.imgGood);
        excellentImage = (ImageView) rootView.findViewById(R.id.imgExcellent);

        feedback1Text = (TextView) rootView.findViewById(R.id.tvFeedback1);
        feedback2Text = (TextView) rootView.findViewById(R.id.tvFeedback2);
        feedback3Text = (TextView) rootView.findViewById(R.id.tvFeedback3);

        feedback1Check = (CheckBox) rootView.findViewById(R.id.chkFeedback1);
        feedback2Check = (CheckBox) rootView.findViewById(R.id.chkFeedback2);
        feedback3Check = (CheckBox) rootView.findViewById(R.id.chkFeedback3);

        feedbackEdit = (EditText) rootView.findViewById(R.id.etFeedback);

        // Restores the highlight for a rating picked earlier, since AppUtils.rating outlives the
        // sheet. With no rating yet, every icon keeps the tint from its layout.
        updateRatingIcons();

        submitButton.setOnClickListener(this);

        badImage.setOnClickListener(this);
        goodImage.setOnClickListener(this);
        excellentImage.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Tints the selected icon white and the other two colorPrimary using SRC_IN, which keeps each
     * icon's shape and replaces its colour. A null rating matches no branch and leaves all tints
     * as they are.
     */
    public void updateRatingIcons() {

        if (AppUtils.rating == Rating.BAD) {
            badImage.setColorFilter(ContextCompat.getColor(activity, R.color.white), PorterDuff.Mode.SRC_IN);
            goodImage.setColorFilter(activity.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            excellentImage.setColorFilter(activity.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        } else if (AppUtils.rating == Rating.GOOD) {
            badImage.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            goodImage.setColorFilter(activity.getColor(R.color.white), PorterDuff.Mode.SRC_IN);
            excellentImage.setColorFilter(activity.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        } else if (AppUtils.rating == Rating.EXCELLENT) {

            badImage.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            goodImage.setColorFilter(activity.getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            excellentImage.setColorFilter(activity.getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Submit requires a rating. Without one it shows a toast and leaves the sheet
                // open.
                if (AppUtils.rating == null) {
                    Toast.makeText(activity, "Please choose a rating", Toast.LENGTH_SHORT).show();
                    break;
                }
                // With a rating label of Good, the subject becomes the app name followed by " -
                // Share Experience (Good)".
                subject = getResources().getString(R.string.app_name) + " - Share Experience (" + AppUtils.rating.label + ")";
                StringBuilder builder = new StringBuilder();
                // Each ticked option adds its trimmed text as its own line, and unticked options
                // add nothing.
                if (feedback1Check.isChecked())
                    builder.append(feedback1Text.getText().toString().trim() + "\n");
                if (feedback2Check.isChecked())
                    builder.append(feedback2Text.getText().toString().trim() + "\n");
                if (feedback3Check.isChecked())
                    builder.append(feedback3Text.getText().toString().trim() + "\n");

                // Example: with only the second box ticked, showing Slow, and Hi typed, the body
                // is Slow, a blank line, Hi, a blank line, then the Company, Model and Version
                // lines. An empty text box still leaves the blank lines.
                body = builder.append("\n" + feedbackEdit.getText().toString().trim() + "\n\n")
                        .append("Company : " + Build.MANUFACTURER + "\n")
                        .append("Model : " + Build.MODEL + "\n")
                        .append("Version : " + Build.VERSION.RELEASE + "\n").toString();

                String[] TO = {getResources().getString(R.string.strEmail)};

                // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps, and the
                // recipient, subject and body travel as extras.
                emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, body);

                // When no email app resolves, nothing is started, but the sheet is still
                // dismissed.
                if (emailIntent.resolveActivity(activity.getPackageManager()) != null) {
                    startActivity(emailIntent);
                }
                dismiss();
                break;
            case R.id.imgBad:
                AppUtils.rating = Rating.BAD;
                updateRatingIcons();
                break;
            case R.id.imgGood:
                AppUtils.rating = Rating.GOOD;
                updateRatingIcons();
                break;
            // Excellent skips Submit: it saves the rating, opens the store page for this app's
            // package, and closes the sheet whether or not a store app is found.
            case R.id.imgExcellent:
                AppUtils.rating = Rating.EXCELLENT;
                updateRatingIcons();
                emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                if (emailIntent.resolveActivity(activity.getPackageManager()) == null) { // no store app
                    dismiss();
                    break;
                }
                startActivity(emailIntent);
                dismiss();
                break;
        }
    }
}
