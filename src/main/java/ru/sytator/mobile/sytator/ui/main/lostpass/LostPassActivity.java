package ru.sytator.mobile.sytator.ui.main.lostpass;

import recovery.RecoveryFragment;

import app.player.ActionClickListener;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;

import compat.CompatActivity;

import ru.sytator.mobile.sytator.R;

public class LostPassActivity extends CompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_pass);
        TextView textView = findViewById(R.id.title_no_device);
        textView.setSelected(true);
        textView.setText(R.string.remind_password);
        ImageView backButton = findViewById(R.id.back_bt);
        backButton.setOnClickListener(new ActionClickListener(11,this));
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
            fragmentTransaction.mReorderingAllowed = true;
            fragmentTransaction.doAddOp(R.id.list_frame, fragmentTransaction.createFragment(null, RecoveryFragment.class), null, 1);
            fragmentTransaction.commitInternal(false);
        }
    }

}
