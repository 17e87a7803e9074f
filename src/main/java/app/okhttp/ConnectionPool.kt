/*
 * Wraps okhttp's RealConnectionPool and runs it on TaskRunner.INSTANCE. Its limits are fixed when
 * it is built, and every count or eviction call is passed straight to the delegate.
 */
package app.okhttp

import java.util.concurrent.TimeUnit
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.RealConnectionPool

/**
 * 管理连接的复用可以减少网络请求的延迟。同一个地址的网络请求可以共享同一连接。这个类实现了保持多少空闲连接处于活动状态的策略。
 */
class ConnectionPool internal constructor(
        internal val delegate: RealConnectionPool
) {

    /**
     * @param maxIdleConnections 保持打开状态的最大空闲连接数量。
     * @param keepAliveDuration 允许连接保持空闲的时间。
     * @param timeUnit [keepAliveDuration] 的时间单位。
     */
    constructor(maxIdleConnections: Int, keepAliveDuration: Long, timeUnit: TimeUnit) : this(
            RealConnectionPool(TaskRunner.INSTANCE, maxIdleConnections, keepAliveDuration, timeUnit)
    )

    /**
     * Defaults to at most 5 idle connections, each kept idle for up to 5 minutes.
     */
    constructor() : this(5, 5, TimeUnit.MINUTES)

    /**
     * 返回[connection pool][RealConnectionPool]中的连接数。
     */
    fun connectionCount(): Int {
        return delegate.connectionCount()
    }

    /** 返回保留在池中的空闲套接字连接数。 */
    fun idleConnectionCount(): Int {
        return delegate.idleConnectionCount()
    }

    /**
     * Delegates to RealConnectionPool.evictAll; this wrapper keeps no state of its own.
     */
    fun evictAll() {
        delegate.evictAll()
    }
}
