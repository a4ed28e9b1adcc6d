package app.config

/**
 * Event of the exchange guide step: the home tab clicks its coin (exchange) view.
 */
class EmptyHelper
