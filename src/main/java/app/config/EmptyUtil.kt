package app.config

/**
 * Event: the guide asks the home tab to tap its turntable entry.
 */
class EmptyUtil
