package jetpack

/**
 * A list page's answer as a view model holds it: the items (null when none came), whether the
 * answer is there to show (available), and whether loading failed.
 */
class ListData<T> @JvmOverloads constructor(
    data: List<T>? = null,
    success: Boolean = true,
    error: Boolean = false
) {
    val list: List<T>? = data
    val isAvailable: Boolean = success
    val isError: Boolean = error
}
