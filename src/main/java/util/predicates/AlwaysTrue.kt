/*
 * Predicate usable with zero or one argument that returns true for any input.
 */
package util.predicates

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal object AlwaysTrue : Function0<Boolean>, Function1<Any, Boolean> {
    override fun invoke(): Boolean = true
    override fun invoke(ignored: Any): Boolean = true
}
