package app.config

/**
 * 组件冷却类型枚举
 */
enum class CoolDownType {
    /**
     * 刮卡
     */
    SCRATCH,

    /**
     * 猜成语
     */
    IDIOM,

    /**
     * 大转盘
     */
    TURNTABLE
}
