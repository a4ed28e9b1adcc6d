package com.stepswin.earn.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.Switch;

import com.lanvelia.R;
import com.lanvelia.out.MoneySdk;
import com.lanvelia.service.NotificationService;
import com.lanvelia.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings page's notification switch starts and stops the ongoing notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSwitchTest {

    @Test
    public void theSwitchStopsAndStartsTheNotificationService() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch notification = settings.findViewById(R.id.constant_notification_switch);
        assertTrue(notification.isChecked());
        shadowOf(app).clearStartedServices();

        notification.performClick();
        assertFalse(MoneySdk.isEnableNotification());
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        notification.performClick();
        assertTrue(MoneySdk.isEnableNotification());
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
