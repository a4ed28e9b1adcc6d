package com.fanjun.keeplive.service;

import android.app.Service;

/** Keep-alive service of the ":remote" process, guarding LocalService as it is guarded by it. */
public class RemoteService extends LocalService {

    @Override
    protected Class<? extends Service> other() {
        return LocalService.class;
    }
}
