package com.app.common.mvp

/**
 * Marker for the match presenters.
 */
interface BasePresenter
