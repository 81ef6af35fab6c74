/*
 * Shows a fixed help layout; the only other thing it does is capture the host activity in a public
 * field when the view is created.
 */
package app.statussaver.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalnevia.videoeditor.videomaker.R;

public class InstaHelpFragment extends Fragment {

    public Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_insta_help, container, false);

        activity = getActivity();

        return rootView;
    }
}
