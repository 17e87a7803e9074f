package wheel

import com.contrarywind.adapter.WheelAdapter

/** Wheel adapter over Triple(position, value, label) rows: the wheel shows each row's label. */
class TripleWheelAdapter(private val items: List<Triple<Int, Int, String>>?) : WheelAdapter<String> {

    override fun getItemsCount(): Int = items?.size ?: 0

    override fun getItem(index: Int): String = items?.getOrNull(index)?.third ?: ""

    override fun indexOf(o: String?): Int = items?.indexOfFirst { it.third == o } ?: -1
}
