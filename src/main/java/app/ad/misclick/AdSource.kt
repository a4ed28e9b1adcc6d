package app.ad.misclick

/**
 * The code string goes into map keys built by SourceStrategy and IdSourceStrategy.
 */
enum class AdSource(val code: String) {
    /** 广告来源资源未知 */
    AD_RESOURCE_UNKNOWN("unknown"),
    /** 穿山甲广告 */
    AD_SOURCE_CSJ("csj"),
    /** 广点通广告 */
    AD_SOURCE_GDT("gdt"),
    /** 棕熊广告 */
    AD_SOURCE_BEAR("bear"),
    /** SSZ 广告 */
    AD_SOURCE_SSZ("ssz"),
}
