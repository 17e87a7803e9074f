/*
 * Merges several LiveData sources into one MediatorLiveData that emits again whenever any source
 * changes. combine2 passes both sources' current values to a caller block. combine3 to combine5
 * seed a tuple from the sources at creation and replace one slot per source update. Sources are
 * observed only while the result has active observers, and values are written with setValue, which
 * LiveData allows only on the main thread.
 */
@file:JvmName("LiveDataCombineKt")

package app.livedata.combine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.quarinex.basic.base.jetpack.util.Triple3
import com.quarinex.basic.base.jetpack.util.Tuple4
import com.quarinex.basic.base.jetpack.util.Tuple5

/**
 * Reads both sources' current values on each change rather than the emitted one, so block gets
 * null for a source with no value yet; the result stays empty until either source emits.
 */
fun <T, K, R> LiveData<T>.combine2(liveData: LiveData<K>, block: (T?, K?) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    result.addSource(this) {
        result.value = block(this.value, liveData.value)
    }
    result.addSource(liveData) {
        result.value = block(this.value, liveData.value)
    }
    return result
}

/**
 * Example: with f1 holding 1, f2 unset and f3 holding "a", the result starts as (1, null, "a") and
 * becomes (1, 5, "a") once f2 emits 5.
 */
fun <T1, T2, T3> combine3(
    f1: LiveData<T1>,
    f2: LiveData<T2>,
    f3: LiveData<T3>
): LiveData<Triple3<T1?, T2?, T3?>> {
    // Seeding the value before adding sources means each !! read in the callbacks finds a tuple,
    // since every callback also writes a non-null one.
    val mediator: MediatorLiveData<Triple3<T1?, T2?, T3?>> =
        MediatorLiveData()

    // Set initial value
    mediator.value = Triple3(
        f1.value,
        f2.value,
        f3.value
    )

    // Handle changes from f1
    mediator.addSource(f1) { value1 ->
        val (_, value2, value3) = mediator.value!!
        // Copies the other two slots from the previous tuple and swaps in the new one, so a null
        // emission replaces that slot with null.
        mediator.value = Triple3(
            value1,
            value2,
            value3
        )
    }

    // Handle changes from f2
    mediator.addSource(f2) { value2 ->
        val (value1, _, value3) = mediator.value!!
        mediator.value = Triple3(
            value1,
            value2,
            value3
        )
    }

    // Handle changes from f3
    mediator.addSource(f3) { value3 ->
        val (value1, value2, _) = mediator.value!!
        mediator.value = Triple3(
            value1,
            value2,
            value3
        )
    }
    // Sources that already hold data redeliver it once the result gains an observer, repeating the
    // seeded values.
    return mediator
}

/**
 * Same slot-replacement scheme as combine3, extended to four sources.
 */
fun <T1, T2, T3, T4> combine4(
    f1: LiveData<T1>,
    f2: LiveData<T2>,
    f3: LiveData<T3>,
    f4: LiveData<T4>
): LiveData<Tuple4<T1?, T2?, T3?, T4?>> {
    val mediator: MediatorLiveData<Tuple4<T1?, T2?, T3?, T4?>> =
        MediatorLiveData()

    // Set initial value
    mediator.value = Tuple4(
        f1.value,
        f2.value,
        f3.value,
        f4.value
    )

    // Handle changes from f1
    mediator.addSource(f1) { value1 ->
        val (_, value2, value3, value4) = mediator.value!!
        mediator.value = Tuple4(
            value1,
            value2,
            value3,
            value4
        )
    }

    // Handle changes from f2
    mediator.addSource(f2) { value2 ->
        val (value1, _, value3, value4) = mediator.value!!
        mediator.value = Tuple4(
            value1,
            value2,
            value3,
            value4
        )
    }

    // Handle changes from f3
    mediator.addSource(f3) { value3 ->
        val (value1, value2, _, value4) = mediator.value!!
        mediator.value = Tuple4(
            value1,
            value2,
            value3,
            value4
        )
    }

    // Handle changes from f4
    mediator.addSource(f4) { value4 ->
        val (value1, value2, value3, _) = mediator.value!!
        mediator.value = Tuple4(
            value1,
            value2,
            value3,
            value4
        )
    }
    return mediator
}

/**
 * Same scheme for five sources; each callback rebuilds the whole Tuple5, so a change in one source
 * produces one new emission carrying all five latest values.
 */
fun <T1, T2, T3, T4, T5> combine5(
    f1: LiveData<T1>,
    f2: LiveData<T2>,
    f3: LiveData<T3>,
    f4: LiveData<T4>,
    f5: LiveData<T5>
): LiveData<Tuple5<T1?, T2?, T3?, T4?, T5?>> {
    val mediator: MediatorLiveData<Tuple5<T1?, T2?, T3?, T4?, T5?>> =
        MediatorLiveData()

    // Set initial value
    mediator.value = Tuple5(
        f1.value,
        f2.value,
        f3.value,
        f4.value,
        f5.value
    )

    // Handle changes from f1
    mediator.addSource(f1) { value1 ->
        val (_, value2, value3, value4, value5) = mediator.value!!
        mediator.value = Tuple5(
            value1,
            value2,
            value3,
            value4,
            value5
        )
    }

    // Handle changes from f2
    mediator.addSource(f2) { value2 ->
        val (value1, _, value3, value4, value5) = mediator.value!!
        mediator.value = Tuple5(
            value1,
            value2,
            value3,
            value4,
            value5
        )
    }

    // Handle changes from f3
    mediator.addSource(f3) { value3 ->
        val (value1, value2, _, value4, value5) = mediator.value!!
        mediator.value = Tuple5(
            value1,
            value2,
            value3,
            value4,
            value5
        )
    }

    // Handle changes from f4
    mediator.addSource(f4) { value4 ->
        val (value1, value2, value3, _, value5) = mediator.value!!
        mediator.value = Tuple5(
            value1,
            value2,
            value3,
            value4,
            value5
        )
    }

    // Handle changes from f5
    mediator.addSource(f5) { value5 ->
        val (value1, value2, value3, value4, _) = mediator.value!!
        mediator.value = Tuple5(
            value1,
            value2,
            value3,
            value4,
            value5
        )
    }
    // Callers receive the read-only LiveData type, so the slots change only through these source
    // callbacks.
    return mediator
}
