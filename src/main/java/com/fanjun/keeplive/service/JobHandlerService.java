package com.fanjun.keeplive.service;

import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import keeplive.core.KeepAlive;
import keeplive.notify.NotificationHelper;
import keeplive.notify.NotifyInfo;

/**
 * Keep-alive job: runs in the foreground with KeepAlive's notification, starts the two guarding
 * services and schedules itself so that the system starts them again when they were stopped.
 */
public final class JobHandlerService extends JobService {

    private static final int JOB_ID = 100;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotifyInfo info = KeepAlive.notifyInfo;
        if (info != null) {
            Notification notification = NotificationHelper.buildNotification(this, info.getTitle(),
                    info.getText(), getApplicationInfo().icon, new Intent().setPackage(getPackageName()));
            startForeground(info.getNotificationId(), notification);
        }
        startGuards(this);
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(this, JobHandlerService.class))
                .setPeriodic(15 * 60 * 1000L)
                .build());
        return START_STICKY;
    }

    static void startGuards(Context context) {
        if (KeepAlive.enabled) {
            context.startService(new Intent(context, LocalService.class));
            context.startService(new Intent(context, RemoteService.class));
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        startGuards(this);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
