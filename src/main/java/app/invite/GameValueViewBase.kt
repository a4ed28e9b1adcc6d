/*
 * Supplies empty defaults for every failure callback, onActionSucceeded and validateGameCode, so a
 * subclass still has to implement at least attach, onGameValueLoaded and onLoadSucceeded.
 */
package app.invite

import com.module.gamevaluelibrary.data.GameValueResult

internal abstract class GameValueViewBase : GameValueView {
    override fun onLoadFailed(msg: String?) {
    }

    override fun onStatFailed(msg: String?) {
    }

    override fun onTaskFailed(msg: String?) {
    }

    override fun onActionFailed(msg: String?) {
    }

    override fun onActionSucceeded(gameCode: String, mGameValueResult: GameValueResult) {
    }

    override fun validateGameCode(gameCode: String) {

    }
}
