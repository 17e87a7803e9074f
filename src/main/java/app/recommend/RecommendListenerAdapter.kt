/*
 * Implements every RecommendListener callback as an empty body. Open subclasses can override only
 * the callbacks they need.
 */
package app.recommend

import com.quarinex.component.view.recommend.RecommendModel

open class RecommendListenerAdapter : RecommendListener {
    override fun onPostExposureEvent(model: RecommendModel?) {
    }

    override fun onProductClick(model: RecommendModel?) {
    }

    override fun onAdd2CartClick(model: RecommendModel?) {
    }

    override fun <T : Any?> unLikeClick(model: T) {
    }
}
