/*
 * Names each screen or step that can carry a first-entry guide.
 */
package app.config

/**
 * 控制展示首次进入相关介绍
 */
enum class GuidanceType {
    HOME,
    SCRATCH,
    SCRATCH_PLAY,
    IDIOM,
    IDIOM_PLAY,
    TURNTABLE,
    EXCHANGE
}
