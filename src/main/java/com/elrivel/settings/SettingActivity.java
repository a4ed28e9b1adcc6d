/*
 * Settings screen with a back button and two switches that mirror MoneySdk's notification and
 * lock-screen flags. Creation inflates the layout and wires the back button and the notification
 * switch. The lock-screen switch is re-read and rewired on every resume. Each toggle writes the
 * new value to MoneySdk and records a StatUtil event.
 */
package com.elrivel.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.lanvelia.out.MoneySdk;
import com.lanvelia.stat.StatUtil;
import com.elrivel.basic.AppBasicActivity;
import com.stepswin.earn.R;

import e.a.bfk;

import java.util.HashMap;

public final class SettingActivity extends AppBasicActivity {

    private HashMap viewCache4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        applyStatusBar();
    }


    /**
     * Private, so it is unrelated to the parent's private method of the same name. It only wires
     * views and must run after setContentView so getView can find them.
     */
    private final void applyStatusBar() {
        ((ImageView) getView(bfk.a_2.back)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        }));
        Switch switchView = (Switch) getView(bfk.a_2.constant_notification_switch);

        // The checked state is set before any listener is attached, so restoring it on creation
        // records no event.
        switchView.setChecked(MoneySdk.isEnableNotification());
        ((Switch) getView(bfk.a_2.constant_notification_switch)).setOnCheckedChangeListener((new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MoneySdk.enableNotification(isChecked);
                if (isChecked) {
                    StatUtil.get().record("settings_notification_turnon");
                    // Turning the option on starts the notification service and turning it off
                    // stops it, using this activity as the context.
                    MoneySdk.notificationServiceStart(((Context) SettingActivity.this));
                } else {
                    StatUtil.get().record("settings_notification_turnoff");
                    MoneySdk.notificationServiceStop(((Context) SettingActivity.this));
                }

            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        Switch switchView = (Switch) getView(bfk.a_2.constant_lock_switch);

        // On the first resume no listener is attached yet. On later resumes the previous listener
        // is still set when this runs, and it fires if the stored value differs from the switch.
        switchView.setChecked(MoneySdk.isEnableLockScreen());
        ((Switch) getView(bfk.a_2.constant_lock_switch)).setOnCheckedChangeListener((new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MoneySdk.enableLockScreen(isChecked);
                if (isChecked) {
                    StatUtil.get().record("settings_locker_turnon");
                } else {
                    StatUtil.get().record("settings_locker_turnoff");
                }


            }
        }));
    }


    @Override
    public View getView(int i) {
        if (viewCache4 == null) {
            viewCache4 = new HashMap();
        }

        View view = (View) viewCache4.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache4.put(i, view);
        }
        return view;

    }

}
