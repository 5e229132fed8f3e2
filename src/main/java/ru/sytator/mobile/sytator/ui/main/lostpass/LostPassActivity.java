/*
 * Shows the password-reminder screen: a titled header with a back button, plus a PhoneFragment
 * placed in the list frame.
 */
package ru.sytator.mobile.sytator.ui.main.lostpass;

import ui.auth.PhoneFragment;

import app.player.ActionClickListener;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.AppCompatActivity;

import ru.sytator.mobile.sytator.R;

public class LostPassActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_pass);
        TextView textView = findViewById(R.id.title_no_device);
        // The selected state lets the title scroll as a marquee when its layout enables that.
        textView.setSelected(true);
        textView.setText(R.string.remind_password);
        ImageView backButton = findViewById(R.id.back_bt);
        backButton.setOnClickListener(new ActionClickListener(11,this));
        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Allows the fragment manager to reorder and merge this transaction's operations.
            fragmentTransaction.setReorderingAllowed(true);
            fragmentTransaction.add(R.id.list_frame, PhoneFragment.class, null);
            fragmentTransaction.commit();
        }
    }

}
