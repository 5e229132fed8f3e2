package ru.sytator.mobile.sytator.ui.main.register;

import app.player.ActionClickListener;

import registration.InputFieldHolder;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;

import compat.CompatActivity;

import ru.sytator.mobile.sytator.R;

public class RegisterActivity extends CompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        TextView textView = findViewById(R.id.title_no_device);
        textView.setSelected(true);
        textView.setText(R.string.registration);
        ImageView backButton = findViewById(R.id.back_bt);
        backButton.setOnClickListener(new ActionClickListener(15,this));
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
            fragmentTransaction.mReorderingAllowed = true;
            fragmentTransaction.doAddOp(R.id.frame_register, fragmentTransaction.createFragment(null, InputFieldHolder.class), null, 1);
            fragmentTransaction.commitInternal(false);
        }
    }

}
