/*
 * Stores agent_id, corp_id and schema, plus a server-load flag and the platform number of that
 * load. The local config counts only before any server load, and the cache counts only after one
 * made for the same platform.
 */
package com.quarinex.kwmoduleshare.model

import android.text.TextUtils
import model.PosModel

class WeWorkConfigModel: PosModel {
    var agent_id: String? =null
    var corp_id: String? =null
    var schema: String? =null

    //内存记录
    var loadFromServer = false
    var platformNum //客户端内存
            : String? = null


    /**
     * 使用本地配置（默认配置）
     */
    fun isLocalConfigValid(): Boolean {
        return !loadFromServer && (!TextUtils.isEmpty(corp_id) && !TextUtils.isEmpty(agent_id)
                && !TextUtils.isEmpty(schema))
    }


    /**
     * 平台号变化时缓存失效，需要重新加载
     */
    fun isCacheValid(currentPlatformNum: String): Boolean {
        // Returns false when nothing has been loaded from the server, even if a platform number is
        // set.
        if (!loadFromServer) { //未从服务器获取过
            return false
        }
        if (currentPlatformNum != platformNum) {
            return false
        }
        return loadFromServer
    }
}
