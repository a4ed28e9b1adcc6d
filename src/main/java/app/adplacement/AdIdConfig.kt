package app.adplacement

/**
 * The placement id of one step of a scene: "<scene>_<strategy>" in lower case, the id that the
 * placement config names.
 */
object AdIdConfig {

    fun getAdId(scene: AdScene, strategy: AdStrategy): String =
        scene.name.lowercase() + "_" + strategy.name.lowercase()
}
