/*
 * Shows the registration screen: a titled header with a back button, plus an InputFieldHolder
 * fragment in the register frame.
 */
package ru.sytator.mobile.sytator.ui.main.register;

import app.player.ActionClickListener;

import registration.InputFieldHolder;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.AppCompatActivity;

import ru.sytator.mobile.sytator.R;

public class RegisterActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        TextView textView = findViewById(R.id.title_no_device);
        // The selected state lets the title scroll as a marquee when its layout enables that.
        textView.setSelected(true);
        textView.setText(R.string.registration);
        ImageView backButton = findViewById(R.id.back_bt);
        backButton.setOnClickListener(new ActionClickListener(15,this));
        // Skipped on recreation, because the fragment manager restores the existing fragment and a
        // second add would duplicate it.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Allows the fragment manager to reorder and merge this transaction's operations.
            fragmentTransaction.setReorderingAllowed(true);
            fragmentTransaction.add(R.id.frame_register, InputFieldHolder.class, null);
            fragmentTransaction.commit();
        }
    }

}
