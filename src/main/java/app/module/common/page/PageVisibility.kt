package app.module.common.page

/**
 * Marks a tab page whose visibility the host reports through BasicFragment's onVisibleChanged and
 * onPageLeave.
 */
interface PageVisibility
