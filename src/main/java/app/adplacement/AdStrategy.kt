package app.adplacement

/**
 * Paired with an AdScene in AdIdConfig.getAdId to pick an ad id for one step of a placement.
 */
enum class AdStrategy {
    /**
     * 固定*
     */
    GUDING,

    /**
     * 弹框前*
     */
    TANKUANGQIAN,

    /**
     * 弹框后*
     */
    TANKUANGHOU,

    /**
     * 弹框*
     */
    TANKUANG,

    /**
     * 弹框翻倍*
     */
    TANKUANGFANBEI,

    /**
     * 冻结*
     */
    DONGJIE,

    /**
     * 兑换*
     */
    DUIHUAN,

    /**
     * 冷却*
     */
    LENGQUE,

    /**
     * 激励视频结果页*
     */
    JILISHIPINJIEGUOYE,

    /**
     * 额外奖励*
     */
    EWAIJIANGLI,

    /**
     * 奖励后*
     */
    JIANGLIHOU,

    /**
     * 无奖励*
     */
    WUJIANGLI,

    GOJIHONGBAO,

    /**
     * 成功弹框*
     */
    CHENGGONGTANKUANG,

    /**
     * 报名*
     */
    BAOMING,

    /**
     * 领券*
     */
    LINGQUAN
}
