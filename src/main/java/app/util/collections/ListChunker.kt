/*
 * Splits a list into consecutive sublists of at most size elements.
 */
package app.util.collections

class ListChunker {

    companion object {
        fun <T> chunk(messagesList: List<T>, size: Int): List<List<T>> {
            return messagesList.chunked(size)
        }
    }
}
