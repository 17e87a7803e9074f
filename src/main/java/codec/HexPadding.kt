/*
 * Holds one fixed ByteString decoded from a hex literal; every call to the getter returns that
 * same shared instance.
 */
package codec

import okio.ByteString
import okio.ByteString.Companion.decodeHex

class HexPadding {

    companion object {

        private const val BYTE_COUNT = 4

        private val ZERO_FILL_HEX = "000000ffff".decodeHex()

        @JvmStatic
        fun getZeroFillHex(): ByteString {
            return ZERO_FILL_HEX
        }
    }

}
