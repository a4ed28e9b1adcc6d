package core.money.rain

/**
 * Posted on the EventBus when RainManager has a new rain config.
 */
class RainConfigEvent
