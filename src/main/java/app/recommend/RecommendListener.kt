/*
 * Callbacks for a recommendation list: reporting an exposure, clicking a product, adding to the
 * cart and unliking. unLikeClick takes a model of any type, while the others take a
 * RecommendModel?.
 */
package app.recommend

import com.quarinex.component.view.recommend.RecommendModel

interface RecommendListener {
    /**
     * 上报曝光事件
     */
    fun onPostExposureEvent(model: RecommendModel?)

    /**
     * 点击跳转
     */
    fun onProductClick(model: RecommendModel?)

    /**
     * 添加到购物车执行
     */
    fun onAdd2CartClick(model: RecommendModel?)

    /**
     * 取消喜欢的商品
     */
    fun <T> unLikeClick(model: T)
}
