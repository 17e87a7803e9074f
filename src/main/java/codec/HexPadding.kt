package codec

import okio.ByteString

class HexPadding {

    companion object {

        private const val BYTE_COUNT = 4

        /**
         * Holds a fixed value, created once.
         */
        private val ZERO_FILL_HEX = ByteString.Companion.i("000000ffff")

        @JvmStatic
        fun getZeroFillHex(): ByteString {
            return ZERO_FILL_HEX
        }
    }

}
