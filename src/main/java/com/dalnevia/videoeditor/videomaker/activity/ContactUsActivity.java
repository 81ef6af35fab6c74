/*
 * Collects a name, an email and a message, checks them, and hands them to an email app addressed
 * to the app's support address. onCreate pre-fills the name from StorageUriParser and the email
 * from stored preferences. onClick checks the fields in a fixed order and stops at the first
 * failure, which sets an error on that field and focuses it. When all checks pass, it builds a
 * mailto intent and clears the fields only if an email app can take it.
 */
package com.dalnevia.videoeditor.videomaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.data.AppUtils;

import com.dalnevia.videoeditor.videomaker.R;

import app.util.StorageUriParser;

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity activity;
    public EditText nameField;
    public EditText emailField;
    public EditText messageField;
    public Button sendButton;
    public TextView termsText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        activity = this;
        AppUtils.setupToolbar(this, "Contact Us");
        nameField = findViewById(R.id.etName);
        emailField = findViewById(R.id.etEmail);
        messageField = findViewById(R.id.etMessage);
        sendButton = findViewById(R.id.btnSend);
        termsText = findViewById(R.id.tvTermsAndCondition);
        nameField.setText(StorageUriParser.getUserName());
        // The second argument is the fallback used when no "email" preference has been stored.
        emailField.setText(StorageUriParser.getPreferences().getString("email", "support@mail.example"));
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        sendButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSend) {
            // The values are trimmed, so a field holding only spaces counts as empty.
            String name = nameField.getText().toString().trim();
            String email = emailField.getText().toString().trim();
            String message = messageField.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                nameField.setError("Please enter name");
                nameField.requestFocus();
                return;
            } else if (TextUtils.isEmpty(email)) {
                emailField.setError("Please enter email");
                emailField.requestFocus();
                return;
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                emailField.setError("Enter a valid email");
                emailField.requestFocus();
                return;
            } else if (TextUtils.isEmpty(message)) {
                messageField.setError("Please enter message");
                messageField.requestFocus();
                return;
            } else {
                String email1 = getResources().getString(R.string.strEmail);
                String subject = getResources().getString(R.string.app_name);
               // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps; the
               // recipient comes from the strEmail resource and the subject is the app name.
               Intent intent = new Intent(Intent.ACTION_SENDTO);
             intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email1});
               intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                // A message M from name N and email E becomes M, a blank line, "Name : N", then
                // "Email : E".
                message = message + "\n\nName : " + name + "\nEmail : " + email; // so that support knows whom to answer
                intent.putExtra(Intent.EXTRA_TEXT, message);
                // With no email app nothing opens and the fields are kept; else they are cleared
                // below.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                else {
                    Toast.makeText(activity, "No email app found.", Toast.LENGTH_SHORT).show();
                    return;
                }
                nameField.setText("");
                emailField.setText("");
                messageField.setText("");
            }
        }
    }
}
