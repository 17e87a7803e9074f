/*
 * Holds location and POI query settings, and Builder copies its values into a new instance. A
 * LocationOptions made directly has interval and all POI fields at 0. Builder() instead gives
 * interval 5000, page size 20, radius 5000 and scene 1.
 */
package app.location

/**
 * 定位配置
 */
class LocationOptions {
    var isAllowGPS: Boolean = true//是否开放GPS权限
    var interval: Long = 0L//定位间隔
    var indoorLocationMode: Boolean = true//室内定位
    var poiradius: Int = 0//POI查询范围
    var poiPageSize: Int = 0//POI查询条数
    var poiScene: Int = 0//POI查询场景

    class Builder(
            private var allowGPS: Boolean = true,
            private var indoorLocationMode: Boolean = true,
            private var interval: Long = 5_000L,
            private var poiPageSize: Int = 20,
            private var poiRadius: Int = 5_000,
            private var poiScene: Int = 1
    ) {
        fun build(): LocationOptions {
            return LocationOptions().apply {
                this.isAllowGPS = this@Builder.allowGPS
                this.indoorLocationMode = this@Builder.indoorLocationMode
                this.interval = this@Builder.interval
                this.poiPageSize = this@Builder.poiPageSize
                // The builder's poiRadius goes into the field spelled poiradius.
                this.poiradius = this@Builder.poiRadius
                this.poiScene = this@Builder.poiScene
            }
        }
    }

}
