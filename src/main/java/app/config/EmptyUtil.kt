package app.config

/**
 * Event of the turntable guide step: the home tab clicks its turntable entry.
 */
class EmptyUtil
