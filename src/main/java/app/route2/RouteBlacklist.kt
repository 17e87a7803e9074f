/*
 * Stores failed routes in a set; every method synchronizes on the instance, and marking a route
 * twice keeps one entry.
 */
package app.route2

import okhttp3.Route

/**
 * Keeps track of routes that have failed.
 */
class RouteBlacklist {
    private val routes = mutableSetOf<Route>()

    @Synchronized
    fun forget(route: Route) {
        routes.remove(route)
    }

    @Synchronized
    fun markFailed(failedRoute: Route) {
        routes.add(failedRoute)
    }

    @Synchronized
    fun isFailed(route: Route): Boolean {
        return routes.contains(route)
    }
}
