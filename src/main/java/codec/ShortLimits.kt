/*
 * Holds a private constant for the largest unsigned 16-bit value.
 */
package codec

class ShortLimits {

    companion object {

        private const val MAX_UNSIGNED_SHORT: Int = 65535
    }

}
