package app.adplacement

/**
 * The placement ids that the screens ask for.
 */
object AdPlacementKeys {

    fun resolveKey(scene: AdScene, strategy: AdStrategy): String = AdIdConfig.getAdId(scene, strategy)
}
