package app.config

/**
 * Event: the guide asks the home tab to tap its coin entry (withdraw).
 */
class EmptyHelper
