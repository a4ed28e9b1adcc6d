package app.base

import app.base.mvp.BaseView

/**
 * The presenter side of a task-report contract: what a screen calls to load and report tasks.
 */
interface ReportView : BaseView
