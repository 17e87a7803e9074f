/*
 * Holds a fixed version string as a compile-time constant.
 */
package app.okhttp

object OkHttpVersion {

    const val version = "4.9.0"
}
