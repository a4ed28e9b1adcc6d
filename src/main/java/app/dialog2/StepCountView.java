/*
 * Shows a step count read from a bound step service and pushes each new value to a listener, an
 * ongoing notification and a home-screen widget. Construction starts and binds the service. Once
 * it is connected, the first count is read and pushed, then a handler message with code 0 polls
 * again every updateInterval milliseconds and pushes only when the value changed. Remote failures
 * reach the listener as connection errors. Polling and the binding last until unbindStepService is
 * called.
 */
package app.dialog2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import app.notification.NotificationManager2;
import app.step.StepServiceInterface;

import com.module.desktopwidgetlibrary.StepWidgetProvider;
import com.today.step.lib.TodayStepService;

public class StepCountView extends FrameLayout {

    public interface StepListener {
        void onConnectionError();

        void onStepChanged(int stepCount);
    }

    public StepListener listener;
    public int stepCount;
    /**
     * Poll period in milliseconds; 5_000 means one read every five seconds.
     */
    public long updateInterval = 5_000;
    /**
     * Stays null until onServiceConnected runs; until then the handler skips polls.
     */
    public StepServiceInterface stepService;
    public Handler handler = new Handler(new StepCallback());
    public Context context;

    /**
     * Each shorter constructor chains down to the four-argument one, which binds the service, so
     * every constructor starts tracking; the extra context assignment repeats what the chained
     * call already set.
     */
    public StepCountView(Context context) {
        this(context, null);
        this.context = context;
    }

    public StepCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public StepCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
        this.context = context;
    }

    public StepCountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        startTracking();
    }

    public void setOnStepListener(StepListener listener) {
        this.listener = listener;
    }

    public final void startTracking() {

        bindStepService();
    }

    public final void bindStepService() {
        // Starting the service before binding keeps it running on its own, so dropping this
        // binding later does not destroy it.
        Intent intent = new Intent(context, TodayStepService.class);
        context.startService(intent);

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in the AIDL proxy so step counts can be read across processes.
            stepService = StepServiceInterface.Stub.asInterface(service);

            try {
                stepCount = stepService.getStepCount();
                updateStepCount();
            } catch (RemoteException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onConnectionError();
                }
            }

            // The polling loop starts even if the first read failed, so later polls can still pick
            // up a count.
            handler.sendEmptyMessageDelayed(0, updateInterval);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public class StepCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Only message code 0 drives polling, and only once the service is connected; anything
            // else falls through.
            if (msg.what == 0 && stepService != null) {
                // Clearing pending code-0 messages before rescheduling keeps a single poll queued,
                // so a repeated connection callback cannot double the polling rate.
                handler.removeMessages(0);
                // Rescheduling before the remote call keeps the loop alive even when getStepCount
                // throws.
                handler.sendEmptyMessageDelayed(0, updateInterval);
                try {
                    int stepCount = stepService.getStepCount();
                    // If the last pushed value is 1200 and the service still reports 1200, nothing
                    // is sent; a reading of 1201 updates the field and triggers one push.
                    if (StepCountView.this.stepCount != stepCount) {
                        StepCountView.this.stepCount = stepCount;
                        updateStepCount();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onConnectionError();
                    }
                }
            }
            // Returning false lets the Handler fall through to its own handleMessage, which this
            // plain Handler leaves empty.
            return false;
        }
    }

    /**
     * Sends the current stepCount field out in a fixed order: listener callback, then the
     * notification update, then a broadcast to the widget provider carrying the count under the
     * provider's step key.
     */
    public final void updateStepCount() {
        Log.d("MainStepView", "updateStepCount : " + stepCount);
        // 刷步数
        if (listener != null) {
            listener.onStepChanged(stepCount);
        }
        NotificationManager2.INSTANCE.setStepCount(stepCount);
        NotificationManager2.INSTANCE.refreshNotification();
        Intent intent = new Intent(StepWidgetProvider.Companion.getRefreshAction());
        ComponentName componentName = new ComponentName(context, StepWidgetProvider.class);
        intent.putExtra(StepWidgetProvider.Companion.getStepKey(),stepCount);
        // Setting the component makes the broadcast explicit, so it goes straight to
        // StepWidgetProvider instead of to any receiver of the refresh action.
        intent.setComponent(componentName);
        context.sendBroadcast(intent);
    }

    public void unbindStepService() {
        // Pending polls are cleared before unbinding so none is queued against the dropped
        // binding; stepService itself keeps its old reference.
        handler.removeMessages(0);
        if (connection != null) {
            context.unbindService(connection);
        }
    }
}
