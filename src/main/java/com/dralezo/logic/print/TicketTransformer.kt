/*
 * Turns a fixed-layout ticket model into printable receipt images by filling one inflated layout
 * and rendering it to a bitmap. transformerFixTemp2Paper is the entry point: a null model returns
 * an empty list, otherwise it switches to the application context and calls transFixTempPrint.
 * transFixTempPrint picks the narrow or wide layout set from the printer width, then hands the
 * root view to fillTicket. fillTicket fills the sections in a fixed order: cut line, header
 * pictures, store header, products, payment rows, other info, invoice, footer pictures. Each step
 * appends to a shared StringBuilder that is logged once at the end, and the returned list holds at
 * most one bitmap.
 */
package com.dralezo.logic.print

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dralezo.logic.util.PicFromPrintUtils
import com.bumptech.glide.Glide
import com.quarinex.common.function.LoginManager
import com.quarinex.component.util.LogUtil
import com.quarinex.pos.R
import com.quarinex.printer.luanch.PrinterConfig

/**
 * 小票解析类
 */
class TicketTransformer(val context: Context) {

    /**
     * 小票转换为可打印的图片
     *
     * context：应为application-context
     * temp：小票临时模型
     *
     * 返回图片打印列表
     */
    private fun transFixTempPrint(context: Context, temp: TicketFixedTemp): List<Bitmap> {
        // The platform number from the login singleton is checked against three fixed strings; the
        // resulting isChaoshi flag later picks the brand image and decides whether the invoice
        // section is shown at all.
        val platformNum = LoginManager.getInstance().platformNum
        val isChaoshi = arrayListOf("153831", "153832", "153833").contains(platformNum)

        //打印日志，用于排查问题
        val builder = StringBuilder()

        // Any text width other than exactly 80 selects the _50 layouts and the smaller pixel sizes
        // below, so a width of 58 and a width of 0 are both treated as narrow.
        val is50 = PrinterConfig.textWidth != 80
        val bitmaps = arrayListOf<Bitmap>()
        // A single root view is inflated, and every later findViewById searches inside it; any
        // section that fillTicket does not reach keeps whatever its layout declares by default.
        val content = TicketTransformUtil.inflate(
            context, if (is50) R.layout.squirrels_print_template_sale_50 else R.layout.squirrels_print_template_sale
        )

        // fillTicket hands back its exception instead of throwing it, so a failure part-way
        // through still produces a bitmap of the sections filled before the failure.
        val into = fillTicket(context, temp, builder, content, isChaoshi, is50)
        if (into != null) {
            // The stack trace goes to logcat, while only the message is added to the trace that is
            // logged below.
            Log.d("TicketTransformer", "error ", into)
            builder.append("create bitmap exception: ${into.message}")
        }
        // The section trace is logged in one entry on both the success path and the failure path,
        // after fillTicket has finished.
        LogUtil.logAlways("[print-transform] ticket to paper: \n$builder")
        // When createBitmap returns null the list stays empty, so callers receive either zero
        // bitmaps or exactly one.
        TicketTransformUtil.createBitmap(content)?.let {
            bitmaps.add(it)
        }
        return bitmaps
    }

    /**
     * 构建小票
     */
    private fun fillTicket(
        context: Context,
        temp: TicketFixedTemp,
        builder: StringBuilder,
        content: View,
        isChaoshi: Boolean,
        is50: Boolean
    ): Exception? {
        // The whole fill runs inside one try, so an exception in any section skips every later
        // section; returning null from the end of the block is what signals success to
        // transFixTempPrint.
        try {
            // run makes the model's fields (cutLine, header, body and so on) readable without a
            // prefix, and a return inside it returns from fillTicket itself.
            temp.run {
                // The cut line is only set up when its title is not blank; with a null or blank
                // title the section keeps its layout defaults and nothing is logged for it.
                cutLine?.let {
                    val title = it.title
                    if (!title.isNullOrBlank()) {
                        builder.append("create bitmap for [cut line] start...\n")
                        //==================开始切割线=================
                        val parent =
                            content.findViewById<ViewGroup>(R.id.squirrels_print_template_cut_line)
                        val printTvCutTitle = parent.findViewById<TextView>(R.id.tv_cut_title)
                        val imgLeft = parent.findViewById<ImageView>(R.id.img_left)
                        val imgRight = parent.findViewById<ImageView>(R.id.img_right)
                        printTvCutTitle.text = title

                        // Longer titles get image pairs with lower numeric suffixes. Lengths 0–4
                        // use _6, 5–7 use _5, 8–10 use _4, and 11 or more use _3; for example, a
                        // 6-character title gets the _5 pair and a 12-character title gets the _3
                        // pair.
                        when {
                            title.length <= 4 -> {
                                imgLeft.setImageResource(R.drawable.squirrels_receipt_cut_line_left_6)
                                imgRight.setImageResource(R.drawable.squirrels_receipt_cut_line_right_6)
                            }
                            title.length <= 7 -> {
                                imgLeft.setImageResource(R.drawable.squirrels_receipt_cut_line_left_5)
                                imgRight.setImageResource(R.drawable.squirrels_receipt_cut_line_right_5)
                            }
                            title.length <= 10 -> {
                                imgLeft.setImageResource(R.drawable.squirrels_receipt_cut_line_left_4)
                                imgRight.setImageResource(R.drawable.squirrels_receipt_cut_line_right_4)
                            }
                            else -> {
                                imgLeft.setImageResource(R.drawable.squirrels_receipt_cut_line_left_3)
                                imgRight.setImageResource(R.drawable.squirrels_receipt_cut_line_right_3)
                            }
                        }

                        //================结束切割线===================
                        builder.append("create bitmap for [cut line] ended\n")
                    }
                }

                // A null or empty picture list skips the whole section, including its log lines.
                topPiclist?.let {
                    if (it.isNotEmpty()) {
                        builder.append("create bitmap for [header pics] start...\n")
                        //================开始顶部图片===================
                        val viewGroup =
                            content.findViewById<ViewGroup>(R.id.squirrels_print_template_header_images)
                                .findViewById<ViewGroup>(R.id.header_image_layout)

                        // Null URLs are skipped. Every other URL is loaded one at a time, in list
                        // order, and each one appends a view to the same header layout.
                        it.forEach { url ->
                            url?.let {
                                // submit() starts a load at the source size, and future.get()
                                // below blocks the calling thread until the bitmap arrives or the
                                // load fails.
                                val future = Glide.with(context).asBitmap().load(it).submit()
                                try {
                                    val bitmap = future.get()
                                    bitmap?.let {
                                        TicketTransformUtil.addImageView(context, viewGroup, it)
                                    }
                                } catch (e: Exception) {
                                    // On any load failure the bundled top-picture drawable is
                                    // added in place of the remote image, so a bad URL still
                                    // leaves an image slot on the ticket.
                                    LogUtil.logAlways("小票顶部图片加载失败，url: $url \n原因：${e.message}")

                                    //加载失败则默认一张图片
                                    val default = BitmapFactory.decodeResource(
                                        context.resources,
                                        R.drawable.squirrels_print_bill_top_pic
                                    )
                                    TicketTransformUtil.addImageView(context, viewGroup, default)
                                } finally {
                                    // Clearing the future in finally releases the Glide request on
                                    // both the success path and the failure path.
                                    Glide.with(context).clear(future)
                                }
                            }
                        }
                        //=================结束顶部图片==================
                        builder.append("create bitmap for [header pics][${viewGroup.childCount}] ended\n")
                    }
                }

                // The store header section runs whenever header is present; there is no emptiness
                // check like the one on the picture lists.
                header?.let {
                    builder.append("create bitmap for [header cashier] start...\n")
                    //=================开始售货员/收银机=================
                    val parent =
                        content.findViewById<ViewGroup>(R.id.squirrels_print_template_sale_order)

                    val printTvStoreNameValue =
                        parent.findViewById<TextView>(R.id.tv_store_name_value)
                    val printImgQRCode = parent.findViewById<ImageView>(R.id.img_qrcode)
                    val textListLayout =
                        parent.findViewById<LinearLayout>(R.id.text_list_layout)
                    val imgBrandName = parent.findViewById<ImageView>(R.id.img_brand_name)

                    // The brand image is the only difference between the two platform groups in
                    // this section.
                    if (isChaoshi) {
                        imgBrandName.setImageResource(R.drawable.squirrels_receipt_brand_name_2)
                    } else {
                        imgBrandName.setImageResource(R.drawable.squirrels_receipt_brand_name)
                    }
                    // Store names longer than 12 characters are cut to their first 12, so a
                    // 15-character name prints its first 12. Null, blank or short names are
                    // assigned unchanged.
                    printTvStoreNameValue.text = if (it.storeName.isNullOrBlank() || it.storeName!!.length <= 12) it.storeName else it.storeName!!.substring(0, 12)
                    printImgQRCode.visibility = View.VISIBLE
                    // The order number is encoded as a 200×200 QR bitmap, and the QR view is
                    // forced visible regardless of the layout default.
                    printImgQRCode.setImageBitmap(
                        PicFromPrintUtils.createQRCodeBitmap(it.orderNo, 200, 200)
                    )
                    // Each remaining data row becomes its own single-line TextView. Null or blank
                    // rows and any row beginning with the cash-register-number prefix are skipped.
                    it.dataRow?.forEach { value ->
                        if (value.isNullOrBlank()) {
                            return@forEach
                        }
                        if (value.startsWith("收银机编号")) {
                            // 跳过收银机编号
                            return@forEach
                        }
                        val textView = TextView(context)
                        // Sizes are set in raw pixels, so the system font scale does not change
                        // them: 16 px for the narrow layout and 20 px for the wide one.
                        if (is50) {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16F)
                        } else {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20F)
                        }

                        textView.setTextColor(Color.BLACK)
                        textView.setSingleLine(true)
                        textView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                        textView.text = value

                        // A height of 0 with weight 1 makes the rows share the list layout's
                        // height in equal parts when that layout is vertical; for example, four
                        // rows each get a quarter of the height.
                        val layoutParams =
                            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0)
                        layoutParams.weight = 1F
                        // The gap above each row is 2 px on narrow paper and 3 px on wide paper.
                        layoutParams.topMargin = if (is50) 2 else 3

                        textListLayout.addView(textView, layoutParams)
                    }
                    //==================结束售货员/收银机=================
                    builder.append("create bitmap for [header cashier] ended\n")
                }

                body?.let {
                    builder.append("create bitmap for [products title] start...\n")
                    //==================开始商品标题=================
                    val listTitleParent =
                        content.findViewById<ViewGroup>(R.id.squirrels_print_template_sale_products_title)
                    // The payable column title is shown only when saleTag is 0 and hidden for
                    // every other value. The null check lets a layout without this view pass
                    // silently.
                    val listTitle = listTitleParent.findViewById<View>(R.id.product_title_payable)
                    if (listTitle != null) {
                        listTitle.visibility = if (temp.saleTag == 0) View.VISIBLE else View.GONE
                    }
                    //==================结束商品标题=================
                    //==================开始商品列表=================
                    builder.append("create bitmap for [products body][${it.size}] start...\n")
                    // Items are split into chunks of 10, but every chunk looks up the same
                    // product_list, so all items end up in one list in their original order; 23
                    // items, for example, become chunks of 10, 10 and 3. If splitList returns
                    // null, no rows are added.
                    TicketTransformUtil.splitList(it, 10)?.forEach {
                        val productListParent =
                            content.findViewById<ViewGroup>(R.id.squirrels_print_template_sale_products)
                        val body = productListParent.findViewById<ViewGroup>(R.id.product_list)
                        // Null items are skipped; each other item inflates its own row layout
                        // matching the paper width.
                        it.forEach {
                            if (it == null) {
                                return@forEach
                            }
                            val stringRes =
                                if (is50) R.layout.squirrels_print_template_sale_products_item_50 else R.layout.squirrels_print_template_sale_products_item

                            val rootView = TicketTransformUtil.inflate(context, stringRes)

                            val productName = rootView.findViewById<TextView>(R.id.product_name)
                            val productCount = rootView.findViewById<TextView>(R.id.product_count)
                            val productRetailPrice =
                                rootView.findViewById<TextView>(R.id.product_retail_price)
                            val productPayable =
                                rootView.findViewById<TextView>(R.id.tv_product_payable)
                            val productActualPay =
                                rootView.findViewById<TextView>(R.id.product_actual_pay)
                            val productRemark =
                                rootView.findViewById<TextView>(R.id.product_remark)
                            val subProductList =
                                rootView.findViewById<ViewGroup>(R.id.sub_product_list)
                            val productBottomLine = rootView.findViewById<View>(R.id.line)
                            // Every cell uses a safe call both on the view and on the field, so a
                            // row layout missing one of these ids, or an item missing that field,
                            // just leaves that cell unchanged.
                            productName?.text = it.name?.t
                            productCount?.text = it.num?.t
                            productRetailPrice?.text = it.retailPrice?.t
                            // saleTag 0 shows the payable, remark and bottom-line views; any other
                            // saleTag value hides all three for every row.
                            productPayable?.visibility =
                                if (temp.saleTag == 0) View.VISIBLE else View.GONE
                            productPayable?.text = it.payable?.t
                            productActualPay?.text = it.actualPay?.t
                            productRemark?.text = it.remark?.t
                            productRemark?.visibility =
                                if (temp.saleTag == 0) View.VISIBLE else View.GONE
                            productBottomLine?.visibility =
                                if (temp.saleTag == 0) View.VISIBLE else View.GONE

                            //子商品列表
                            subProductList.visibility =
                                if (it.subBody.isNullOrEmpty()) View.GONE else View.VISIBLE
                            // Non-null sub-items each inflate a narrower row holding only a name
                            // and a count, nested under the parent row. The sub-list view is shown
                            // only when subBody has at least one entry, even if that entry is
                            // null.
                            it.subBody?.let {
                                it.forEach {
                                    if (it == null) {
                                        return@forEach
                                    }
                                    val stringRes2 =
                                        if (is50) R.layout.squirrels_print_template_sale_sub_products_item_50 else R.layout.squirrels_print_template_sale_sub_products_item
                                    val subRootView = TicketTransformUtil.inflate(
                                        context,
                                        stringRes2
                                    )

                                    val subProductName =
                                        subRootView.findViewById<TextView>(R.id.product_name)
                                    val subProductCount =
                                        subRootView.findViewById<TextView>(R.id.product_count)
                                    subProductName?.text = it.name?.t
                                    subProductCount?.text = it.num?.t

                                    //添加子item
                                    subProductList.addView(subRootView)
                                }
                            }
                            //添加item
                            body.addView(rootView)
                        }
                    }

                    builder.append("create bitmap for [products bottom] start...\n")

                    //==================结束商品列表=================
                    builder.append("create bitmap for [products] ended\n")
                }

                // Each non-null payment entry becomes one row with left text, right text and an
                // optional dotted separator line.
                payInfo?.let {
                    builder.append("create bitmap for [payInfo][${it.size}] start...\n")
                    //==================开始支付信息=================
                    val payInfoLayoutParent =
                        content.findViewById<ViewGroup>(R.id.squirrels_print_template_sale_payinfo)
                    val payInfoLayout =
                        payInfoLayoutParent.findViewById<ViewGroup>(R.id.pay_info_layout)
                    it.forEach {
                        if (it == null) {
                            return@forEach
                        }
                        val stringRes =
                            if (is50) R.layout.squirrels_print_template_sale_payinfo_item_50 else R.layout.squirrels_print_template_sale_payinfo_item

                        val rootView = TicketTransformUtil.inflate(context, stringRes)

                        val payInfoStart =
                            rootView.findViewById<TextView>(R.id.pay_info_start)
                        val payInfoEnd = rootView.findViewById<TextView>(R.id.pay_info_end)
                        val payInfoLine = rootView.findViewById<View>(R.id.line)
                        // Text is always applied, but the color only when parsing succeeds. An
                        // unknown or null color string throws, and the empty catch keeps the
                        // layout's default color.
                        it.left?.let {
                            payInfoStart.text = it.t
                            try {
                                payInfoStart.setTextColor(Color.parseColor(it.c))
                            } catch (e: Exception) {
                            }

                        }
                        it.right?.let {
                            payInfoEnd.text = it.t

                            try {
                                payInfoEnd.setTextColor(Color.parseColor(it.c))
                            } catch (e: Exception) {
                            }
                        }
                        // The middle part only sets the separator drawable. It is red only when
                        // the parsed color equals Color.RED exactly, so "#FF0000" gives red but
                        // "#FE0000" or an unparseable value gives black.
                        it.middle?.let {
                            // 分割线颜色取自 middle 的颜色，解析失败时为黑色
                            var middleColor = Color.BLACK
                            try {
                                middleColor = Color.parseColor(it.c)
                            } catch (e: Exception) {
                            }

                            if (middleColor == Color.RED)
                                payInfoLine.setBackgroundResource(R.drawable.squirrels_print_template_datted_line_red)
                            else
                                payInfoLine.setBackgroundResource(R.drawable.squirrels_print_template_datted_line_black)
                        }

                        // The line's visibility depends only on the middle text, not on its color:
                        // a missing middle or blank text hides the line even though a drawable may
                        // have been set above.
                        payInfoLine.visibility =
                            if (it.middle?.t.isNullOrBlank()) View.GONE else View.VISIBLE

                        payInfoLayout.addView(rootView)
                    }
                    //==================结束支付信息=================
                    builder.append("create bitmap for [payInfo] ended\n")
                }

                // Each of the three parts below runs independently when non-null, all inside the
                // single other container.
                other?.let {
                    //==================开始其他信息=================
                    val otherParent =
                        content.findViewById<ViewGroup>(R.id.squirrels_print_template_other)

                    // A blank remark hides its layout while still assigning the text; a null
                    // remark leaves the section at its layout default.
                    it.remark?.let {
                        builder.append("create bitmap for [other-remark] start...\n")

                        val remarkLayout: View =
                            otherParent.findViewById<View>(R.id.remark_layout)
                        val tvRemark: TextView = otherParent.findViewById<TextView>(R.id.tv_remark)
                        remarkLayout.visibility =
                            if (it.isBlank()) View.GONE else View.VISIBLE
                        tvRemark.text = it
                    }
                    // 添加用户信息
                    it.userinfo?.let {
                        // The user-info list is made visible only when the list has at least one
                        // entry, even if every entry turns out blank and no row gets added.
                        if (it.isNotEmpty()) {
                            builder.append("create bitmap for [other-userinfo] start...\n")
                            val userinfoLayout: LinearLayout =
                                otherParent.findViewById<LinearLayout>(R.id.user_info_list_layout)
                            userinfoLayout.visibility = View.VISIBLE
                            it.forEach {
                                if (it.isNullOrBlank()) {
                                    return@forEach
                                }

                                val textView = TextView(context)
                                // User info prints larger than the header rows, at 20 or 26
                                // pixels, in bold with wrap-content height, so long values are not
                                // confined to a single line the way header rows are.
                                textView.setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    if (is50) 20f else 26f
                                )
                                textView.setTextColor(Color.BLACK)
                                //高亮显示
                                val boldFake = Typeface.defaultFromStyle(Typeface.BOLD)
                                textView.typeface = boldFake
                                textView.text = it
                                userinfoLayout.addView(
                                    textView,
                                    LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                    )
                                )
                            }
                        }
                    }
                    // A blank footer remark hides the remark layout. The like image is hidden only
                    // when saleTag is exactly 1, so saleTag 0, 2 or any other value shows it.
                    it.footerRemark?.let {
                        builder.append("create bitmap for [other-footerRemark] start...\n")
                        val imageUrlLayout: View = otherParent.findViewById<View>(R.id.footer_remark)
                        val imgZan: View = otherParent.findViewById<View>(R.id.img_footer_zan)
                        val tvImageUrl: TextView =
                            otherParent.findViewById<TextView>(R.id.tv_footer_remark)
                        // saleTag 为 1 时不显示点赞图片
                        imageUrlLayout.visibility =
                            if (it.isBlank()) View.GONE else View.VISIBLE
                        imgZan.visibility = if (temp.saleTag != 1) View.VISIBLE else View.GONE
                        tvImageUrl.text = it
                    }
                    //==================结束其他信息=================
                    builder.append("create bitmap for [other] ended\n")
                }

                // The invoice block appears only for the listed platforms and only when valid()
                // returns true; in every other case the section is explicitly set to GONE.
                if (isChaoshi) {
                    if (invoice?.valid() == true) {
                        // 发票信息
                        val invoiceLayoutParent =
                            content.findViewById<ViewGroup>(R.id.squirrels_print_template_invoice)
                        val tvInvoice: TextView =
                            invoiceLayoutParent.findViewById<TextView>(R.id.tv_invoice)
                        val imgInvoice: ImageView =
                            invoiceLayoutParent.findViewById<ImageView>(R.id.img_invoice)
                        // A null description falls back to the fixed scan-to-invoice prompt, and
                        // the invoice URL is drawn as a 300×300 QR code.
                        tvInvoice.text = invoice?.desc ?: "请扫码开票"
                        imgInvoice.setImageBitmap(
                            PicFromPrintUtils.createQRCodeBitmap(
                                invoice?.url,
                                300,
                                300
                            )
                        )
                    } else {
                        content.findViewById<ViewGroup>(R.id.squirrels_print_template_invoice).visibility =
                            View.GONE
                    }
                } else {
                    content.findViewById<ViewGroup>(R.id.squirrels_print_template_invoice).visibility =
                        View.GONE
                }
                // Footer pictures follow the same load, fallback and clear steps as the header
                // pictures, but there is no emptiness check, so an empty list still writes both
                // log lines and adds nothing.
                footerPiclist?.let {
                    builder.append("create bitmap for [footerPiclist] start...\n")
                    //==================开始底部图片=================
                    val viewGroup =
                        content.findViewById<ViewGroup>(R.id.squirrels_print_template_footer_images)
                            .findViewById<ViewGroup>(R.id.footer_image_layout)

                    it.forEach { url ->
                        url?.let {
                            val future = Glide.with(context).asBitmap().load(it).submit()
                            try {
                                val bitmap = future.get()
                                bitmap?.let {
                                    TicketTransformUtil.addImageView(context, viewGroup, it)
                                }
                            } catch (e: Exception) {
                                LogUtil.logAlways("小票底部图片加载失败，url: $url \n原因：${e.message}")

                                //加载失败则默认一张图片
                                val default = BitmapFactory.decodeResource(
                                    context.resources,
                                    R.drawable.squirrels_print_bill_bottom_pic
                                )
                                // The fallback here is the bundled bottom-picture drawable, which
                                // is different from the one used for the header.
                                TicketTransformUtil.addImageView(context, viewGroup, default)
                            } finally {
                                Glide.with(context).clear(future)
                            }
                        }
                    }
                    builder.append("create bitmap for [footerPiclist][${viewGroup.childCount}] ended\n")
                }
                // Reaching this point means every present section was filled without an exception.
                return null
            }
        } catch (e: Exception) {
            // The exception is returned to the caller rather than rethrown; transFixTempPrint logs
            // it and still renders the view.
            return e
        }
    }

    /**
     * 根据固定类型模板转换为图片
     */
    fun transformerFixTemp2Paper(temp: TicketFixedTemp?): List<Bitmap> {
        //参数为空直接返回
        if (temp == null) return ArrayList()

        // The application context is used so that inflation and the Glide requests do not depend
        // on any activity's lifecycle, even if the constructor was given an activity.
        val applicationContext = context.applicationContext
        //处理订单信息
        return transFixTempPrint(applicationContext, temp)
    }


}
