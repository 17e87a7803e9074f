/*
 * Declares what a connection exposes: its route, socket, optional handshake and protocol.
 */
package app.okhttp

import java.net.Socket
import okhttp3.Handshake
import okhttp3.Route
import okhttp3.Protocol

interface Connection {
    fun route(): Route

    fun socket(): Socket

    fun handshake(): Handshake?

    fun protocol(): Protocol
}
