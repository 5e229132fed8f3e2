/*
 * Inflates the welcome layout and gives its welcome button a shared ActionClickListener built with
 * kind 10 and this fragment. Like LoginFragment, it holds the PreferenceStore singleton and an
 * ErrorMessageHandler field.
 */
package app.login;

import app.player.ActionClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import prefs.PreferenceStore;

import ru.sytator.mobile.sytator.R;

public class WelcomeFragment extends Fragment {

    public final PreferenceStore storage = PreferenceStore.getInstance();
    public ErrorMessageHandler callback;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_welcome, container, false);
        ((Button) rootView.findViewById(R.id.login_part_welcome)).setOnClickListener(new ActionClickListener(10, this));
        return rootView;
    }
}
