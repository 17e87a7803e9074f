package com.dralezo.logic.view

import android.content.Context
import android.widget.LinearLayout
import com.quarinex.printer.luanch.PrinterConfig

/**
 * The parent a receipt layout is inflated into: it always lays its content out at the paper's
 * printable width in pixels (384 for 50 mm paper, 512 for 80 mm), whatever width it is offered,
 * so the ticket renders to a bitmap the printer can take as is.
 */
class TicketAdaptView(context: Context) : LinearLayout(context) {

    init {
        orientation = VERTICAL
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = if (PrinterConfig.getTextWidth() == 80) 512 else 384
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec)
    }
}
