package lib.ui.guide

/**
 * What the first-run guidance overlay (com.elrivel.view.GuidanceView) hands to its screen: a tap
 * on the highlighted spot, a tap beside it, and the back key.
 */
interface GuidanceListener {
    fun onStepAction()

    fun selectHomeTab()

    fun onGuidanceBack()
}
