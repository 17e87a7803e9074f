/*
 * Builds backend endpoint URLs by appending fixed paths to the host string from
 * ServerHostUtils.getBackend(""). Each private field is concatenated once, when the companion
 * object first initializes, so later host changes are not picked up. Public read-only properties
 * only return those stored strings, and some public names differ from the fields they expose.
 */
package alviria

import com.quarinex.component.function.net.host.ServerHostUtils

class AlviRiaUrls {

    companion object {

        /**
         * Paths below have no leading slash, so the joined URLs are well formed only if this base
         * string ends with a separator.
         */
        private val BASE_URL = ServerHostUtils.getBackend("")
        private val QUERY_COUNT_PLAN_LIST_URL = BASE_URL + "its/appChannel/queryAlviRiaList.do"

        //获取用户详情
        private val GET_MY_STORES_URL = BASE_URL + "bsmApp/api/comm/getMyStores.do"
        private val DOWNLOAD_URL = BASE_URL + "its/api/alviRia/downloadUrl.do"

        //新增盘点表
        private val SAVE_COUNT_TABLE_URL = BASE_URL + "its/appChannel/saveCountTable.do"

        // 查询任务列表
        private val QUERY_COUNT_TASK_LIST_URL = BASE_URL + "its/appChannel/queryCountTaskList.do"

        // 任务详情 票据数据上传
        private val SAVE_REPLAY_TABLE_URL = BASE_URL + "its/appChannel/saveReplayTable.do"

        // 查询任务详情
        private val QUERY_COUNT_PLAN_STATE_URL = BASE_URL + "its/appChannel/queryAlviRiaState.do"

        // 校验系统时间是否正确
        private val VERIFY_SYSTEM_TIME_URL = BASE_URL + "retailInventory/api/comm/verifySystemTime.do"

        val DOWN_LOAD_ZIP_URL: String get() {
            return DOWNLOAD_URL
        }

        val QUERY_USER_DETAIL: String get() {
            return GET_MY_STORES_URL
        }

        /**
         * Resolves to the save-count-table endpoint, not to a field named for uploads.
         */
        val DOCUMENTS_UPLOAD_URL: String get() {
            return SAVE_COUNT_TABLE_URL
        }

        val QUERY_COUNT_TASK_LIST: String get() {
            return QUERY_COUNT_TASK_LIST_URL
        }

        val SAVE_REPLAY_TABLE: String get() {
            return SAVE_REPLAY_TABLE_URL
        }

        val QUERY_COUNT_PLAN_STATE: String get() {
            return QUERY_COUNT_PLAN_STATE_URL
        }


        /**
         * Returns the bare base string with no path appended.
         */
        fun getBackendDomain(): String {
            return BASE_URL
        }

        val QUERY_COUNT_PLAN_LIST: String get() {
            return QUERY_COUNT_PLAN_LIST_URL
        }

        val VERIFY_SYSTEM_TIME: String get() {
            return VERIFY_SYSTEM_TIME_URL
        }
    }


}
