package com.app.common.mvp

/**
 * Marker for the views of the match presenters; each view declares its own setPresenter.
 */
interface BaseView
