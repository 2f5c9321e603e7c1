/*
 * Builds a mailto intent prefilled with a subject and body from string resources, filled with the
 * app name, a build string and the Android release, and shows an app chooser for it.
 */
package de.belsanex.busguide.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import de.belsanex.api.util.DialogHelper;
import de.belsanex.nimmbus.R;

/**
 * Opens a chooser to compose a feedback e-mail on click.
 */
class FeedbackEmailClickListener implements View.OnClickListener {

    final InfoFragment fragment;

    FeedbackEmailClickListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle e-mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
        String title = fragment.getString(R.string.button_feedback);

        intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.title_email_format, fragment.getString(R.string.app_name)));
        intent.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.text_email_format, fragment.getString(R.string.app_name), "2.1.3",
                Build.VERSION.RELEASE));
        // If no activity can handle the chooser, an error dialog is shown instead of letting
        // ActivityNotFoundException crash the app.
        try {
            fragment.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException ex) {
            DialogHelper.displayErrorDialog(fragment.getActivity(), fragment.getString(R.string.error_send_email));
        }
    }
}
