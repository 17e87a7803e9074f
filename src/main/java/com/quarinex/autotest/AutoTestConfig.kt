/*
 * Holds the host, serial number and task id that an automation test sets, in one instance shared
 * by the whole process. Each value stays null until its setter runs. The companion gives out that
 * instance and also the application context from utilcode.
 */
package com.quarinex.autotest

import android.content.Context
import com.blankj.utilcode.util.Utils

/**
 * 自动化测试配置：广播设置的域名、设备号与任务 id。
 */
class AutoTestConfig private constructor() {

    private var host: String? = null
    private var serial: String? = null
    private var task: String? = null

    /** 广播设置的域名（socket 服务地址 ip[:port]） */
    val urlHost: String? get() = host
    val serialNo: String? get() = serial
    val taskId: String? get() = task

    fun setDomain(domain: String) {
        host = domain
    }

    fun setSerialNo(serialNo: String) {
        serial = serialNo
    }

    fun setTaskId(taskId: String) {
        task = taskId
    }

    companion object {
        private val instance = AutoTestConfig()

        @JvmStatic
        fun getInstance(): AutoTestConfig = instance

        @JvmStatic
        val context: Context
            get() = Utils.getApp()
    }
}
