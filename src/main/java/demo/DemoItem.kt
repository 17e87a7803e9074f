package demo

/** One row of the UI-kit demo gallery: its title and which demo page it opens. */
data class DemoItem(val title: String?, val type: Int?)
