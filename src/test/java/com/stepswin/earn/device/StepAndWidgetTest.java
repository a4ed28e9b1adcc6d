package com.stepswin.earn.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;


import app.dialog2.StepCountView;
import app.notification.NotificationManager2;
import app.step.StepServiceInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrivel.MainActivity;
import com.module.desktopwidgetlibrary.R;
import com.module.desktopwidgetlibrary.StepWidgetProvider;
import com.today.step.lib.TodayStepService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** Step counting from the sensor to the listener, notification and widget; the widget's clicks. */
@RunWith(RobolectricTestRunner.class)
public class StepAndWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(app);
    private final int widgetId = shadowOf(widgets).createWidget(StepWidgetProvider.class, R.layout.layout_widget_step);
    private int heard = -1;

    @Test
    public void sensorStepsReachTheListenerTheNotificationAndTheWidget() {
        ShadowChoreographer.setPaused(true); // frames only as the clock goes on, as in the widget test
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowSensors.addSensor(counter);
        TodayStepService service = Robolectric.buildService(TodayStepService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TodayStepService.class), service.onBind(null));

        StepCountView view = new StepCountView(app);
        view.setOnStepListener(new StepCountView.StepListener() {
            @Override public void onConnectionError() { }
            @Override public void onStepChanged(int stepCount) { heard = stepCount; }
        });
        ShadowLooper.idleMainLooper();

        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(counter).setValues(new float[]{1000}).setTimestamp(1).build());
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(counter).setValues(new float[]{1042}).setTimestamp(2).build());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertEquals(42, heard);
        assertEquals(42, NotificationManager2.INSTANCE.getStepCount());
        View widget = shadowOf(widgets).getViewFor(widgetId);
        assertEquals("42", ((TextView) widget.findViewById(R.id.widgetStepTv)).getText().toString());
        // A widget added now is drawn by the system's update, which keeps the count.
        int added = shadowOf(widgets).createWidget(StepWidgetProvider.class, R.layout.layout_widget_step);
        assertEquals("42", ((TextView) shadowOf(widgets).getViewFor(added).findViewById(R.id.widgetStepTv)).getText().toString());

        // A restarted service keeps today's count and adds the steps since its last reading.
        service.onDestroy();
        TodayStepService restarted = Robolectric.buildService(TodayStepService.class).create().get();
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(counter).setValues(new float[]{1050}).setTimestamp(3).build());
        assertEquals(50, stepsOf(restarted));
    }

    @Test
    public void theWidgetsIdiomIconOpensMainAtTheIdiomTab() {
        ShadowChoreographer.setPaused(true);
        // ARouter starts once per JVM and keeps the first test's Application as its context.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(ARouter.class.getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TodayStepService.class),
                Robolectric.buildService(TodayStepService.class).create().get().onBind(null));
        // The widget's steps are checked above, as the step view sends them; here its icon's tap.
        shadowOf(widgets).getViewFor(widgetId).findViewById(R.id.widgetIconIv).performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(com.stepswin.earn.R.id.rb_idiom_page,
                ((RadioGroup) main.findViewById(com.stepswin.earn.R.id.navigation)).getCheckedRadioButtonId());
    }

    private int stepsOf(TodayStepService service) {
        try {
            return StepServiceInterface.Stub.asInterface(service.onBind(null)).getStepCount();
        } catch (android.os.RemoteException e) {
            throw new AssertionError(e);
        }
    }
}
