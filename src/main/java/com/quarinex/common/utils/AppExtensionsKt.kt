/*
 * Provides top-level Kotlin helpers for Android code: view visibility, padding and sizing,
 * keyboard and key handling, toasts and snackbars, intents, text spans, hashing, collections and
 * threading. The JvmName annotation fixes the Java class name that Java callers use. Most view
 * helpers return their receiver so calls can chain. The RecyclerViewHolder helpers look a view up
 * by id and then hand it to the View versions, such as show, hideGoneChain and setTextOrDefault.
 * setOnEnterKey, setOnKeyCodes and setOnEditorAction attach KeyCodeListener and ActionIdListener.
 * runOnMainThread and postDelayedOnMain go through MainThread2, while postDelayed2 posts on the
 * calling thread's looper.
 */
@file:JvmName("AppExtensionsKt")

package com.quarinex.common.utils

import android.app.Activity
import android.app.AlarmManager
import android.app.Fragment
import android.app.FragmentManager
import android.app.FragmentTransaction
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.app.admin.DevicePolicyManager
import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.BoolRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.IntegerRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.quarinex.component.base.adapter.RecyclerViewHolder
import com.quarinex.component.file.FileSaver
import com.daldenia.component.util.image.ImageLoadCallback
import com.daldenia.component.util.image.ImageLoader


import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.ReplaceWith

/**
 * 全平台公共扩展方法
 */

inline fun <reified T : View> View.findView(@IdRes id: Int): T {
    // The cast to T is unchecked at compile time. With a non-null T, a missing id makes the cast
    // throw, so callers that may not find the view pass a nullable T.
    return findViewById<View>(id) as T
}

/**
 * Launches T with custom enter and exit animation resources, passed to startActivity through an
 * options bundle.
 */
inline fun <reified T: Activity> Context.startActivityWithAnim(
    enterAnim: Int = 0,
    exitAnim: Int = 0
) {
    ContextCompat.startActivity(
        this, Intent(this, T::class.java),
        ActivityOptionsCompat.makeCustomAnimation(this,enterAnim,exitAnim).toBundle())
}

/**
 * Builds an explicit intent targeting T without starting it.
 */
inline fun <reified T: Any> Context.createIntent(): Intent {
    return Intent(this, T::class.java)
}

/**
 * body runs with the intent as receiver, so extras and flags set there are in place before the
 * intent is returned.
 */
inline fun <reified T: Any> Context.createIntentWithBody(body: Intent.() -> Unit): Intent {
    val intent = Intent(this, T::class.java)
    body.invoke(intent)
    return intent
}

/**
 * Same as startActivityWithAnim, except that intentBody configures the intent before it is
 * launched.
 */
inline fun <reified T: Activity> Context.startActivityWithAnimAndBody(
    enterAnim: Int = 0,
    exitAnim: Int = 0,
    intentBody: Intent.() -> Unit) {
    val intent = Intent(this, T::class.java)
    intentBody.invoke(intent)
    ContextCompat.startActivity(
        this, intent,
        ActivityOptionsCompat.makeCustomAnimation(this,enterAnim,exitAnim).toBundle())
}

/**
 * True only when the calling thread's looper is the main looper. A thread without a looper gets
 * null here, so the result is false.
 */
fun isMainThread(): Boolean {
    return Looper.myLooper() == Looper.getMainLooper()
}

/**
 * Goes through getLayoutInflaterOrThrow, whose hard cast throws if the service is not a
 * LayoutInflater.
 */
fun View.getLayoutInflater(): LayoutInflater {
    return context.getLayoutInflaterOrThrow()
}

fun Context.getLayoutInflater(): LayoutInflater {
    return LayoutInflater.from(this)
}

/**
 * Returns null when the fragment is null. Otherwise it delegates to the nullable Context overload
 * with the fragment's activity.
 */
fun Fragment?.showToastRes(@StringRes messageRes: Int, length: Int = Toast.LENGTH_LONG): Unit? {
    return this?.let { it.activity.showToastRes(messageRes, length) }
}

/**
 * A null receiver skips the toast and returns null; otherwise the toast is shown and Unit is
 * returned.
 */
fun Context?.showToastRes(@StringRes messageRes: Int, length: Int = Toast.LENGTH_LONG): Unit? {
    return this?.let {
        Toast.makeText(it, messageRes, length).show()
    }
}

fun Fragment?.showToastText(text: CharSequence, length: Int = Toast.LENGTH_LONG): Unit? {
    return this?.let { it.activity.showToastText(text, length) }
}

fun Context?.showToastText(text: CharSequence, length: Int = Toast.LENGTH_LONG): Unit? {
    return this?.let {
        Toast.makeText(it, text, length).show()
    }
}

/**
 * Needs word characters, optional dot-separated word groups, an @, word characters, then at least
 * one dot group.
 */
fun String.isValidEmail(): Boolean {
    val regex = "^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w+)+)\$".toRegex()
    return matches(regex)
}

/**
 * Scales each axis by target over current size. For example, a 200x100 bitmap with w=100 and h=100
 * gets factors 0.5 and 1.0, giving a filtered 100x100 copy.
 */
fun Bitmap.scaleBitmap(w: Number, h: Number): Bitmap {
    val width = this.width
    val height = this.height
    val scaleW = w.toFloat() / width
    val scaleH = h.toFloat() / height
    val matrix = Matrix()
    matrix.postScale(scaleW, scaleH)

    // A bitmap with zero width or height is returned as is instead of being passed to
    // createBitmap.
    return if (width > 0 && height > 0) {
        Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
    } else {
        this
    }
}

/**
 * Returns null for anonymous classes, which have no simple name.
 */
fun <T : Any> T.getSimpleClassName(): String? {
    return this::class.simpleName
}

//链式设置宽高
fun View.setSize(width: Int, height: Int): View{
    // Changes nothing when there are no layoutParams. Assigning the params back triggers a new
    // layout, which changing width and height in place does not.
    layoutParams?.also {
        it.width = width
        it.height = height
    }?.let {
        this.layoutParams = it
    }
    return this
}

/**
 * Unlike setSize and setHeight, this returns Unit, so it cannot be chained.
 */
fun View.setWidth(width: Int){
    layoutParams?.also {
        it.width = width
    }?.let {
        this.layoutParams = it
    }
}

fun View.setHeight(height: Int): View {
    layoutParams?.also {
        it.height = height
    }?.let {
        this.layoutParams = it
    }
    return this
}

/**
 * 判断字符串是否只包含数字
 */
fun String.isDigitsOnly(): Boolean {
    // Matches only ASCII 0 to 9 and needs at least one character, so an empty string is false.
    val pattern = "^[0-9]+\$".toRegex()
    return matches(pattern)
}

/**
 * 判断字符串是否为中国大陆手机号（较严格）
 */
fun String.isChinaPhoneNumber(): Boolean {
    // Needs exactly 11 digits: a leading 1, then one of 3, 4, 5, 7 or 8, then nine more digits.
    val mobileRegex = "^1([34578])\\d{9}\$"
    return matches(mobileRegex.toRegex())
}

/**
 * Wraps the send intent in a chooser with no title. Returns false instead of throwing when no
 * activity can handle it.
 */
fun Context.shareText(text: String, subject: String = ""): Boolean {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject)
    intent.putExtra(android.content.Intent.EXTRA_TEXT, text)
    try {
        this.startActivity(Intent.createChooser(intent, null))
        return true
    } catch (e: ActivityNotFoundException) {
        return false
    }
}

/**
 * Uses the fragment's activity as the Context.
 */
fun Fragment.shareTextFromFragment(text: String, subject: String = ""): Boolean {
    return activity.shareText(text, subject)
}

/**
 * Lowercase hex SHA-1 of the string's UTF-8 bytes. An empty string gives an empty string, not a
 * hash.
 */
fun String.sha1(): String {
    return digest(this, "SHA-1")
}

/**
 * Shared by sha1 and md5. Null or empty input and an unavailable algorithm both return an empty
 * string.
 */
private fun digest(value: String?, algorithm: String): String {
    if (value.isNullOrEmpty()) return ""
    try {
        val hash = MessageDigest.getInstance(algorithm).digest(value.toByteArray())
        return hash.toHexString()
    } catch (e: NoSuchAlgorithmException) {
    }
    return ""
}

private fun ByteArray.toHexString(): String {
    var result = ""
    for (byte in this) {
        // Masking with 0xFF maps a signed byte to 0..255, so byte -1 becomes 255 and gives "ff".
        // toHexString drops leading zeros, so 10 gives "a", which is padded to "0a".
        val hex = java.lang.Integer.toHexString(byte.toInt() and 0xFF)
        if (hex.length == 1) {
            result += "0"
        }
        result += hex
    }
    return result
}

fun String.md5(): String {
    return digest(this, "MD5")
}


/**
 * Width in pixels, read from the resources' display metrics.
 */
fun Context.getScreenWidth(): Int {
    return  resources.displayMetrics.widthPixels
}

fun Context.getScreenHeight(): Int {
    return resources.displayMetrics.heightPixels
}

fun Context.getBooleanRes(@BoolRes id: Int): Boolean {
    return resources.getBoolean(id)
}

fun View.getStringRes(stringResId: Int): String {
    return this.resources.getString(stringResId)
}

/**
 * Does nothing if the fragment has no activity.
 */
fun Fragment.hideKeyboardFromFragment() {
    activity?.hideKeyboardOf()
}

/**
 * Hides the keyboard only when some view has focus, because its window token is needed for the
 * call.
 */
fun Activity.hideKeyboardOf() {
    currentFocus?.let {
      (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
    }

}

/**
 * ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
 */
fun Context.dialPhone(num: String?) {
    this.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$num")))
}

/**
 * The smsto: URI targets messaging apps, and the sms_body extra carries the prefilled text.
 */
fun Context.sendSms(num: String?, body: String = "") {
    val smsToUri = Uri.parse("smsto:$num")
    val intent = Intent(android.content.Intent.ACTION_SENDTO, smsToUri)
    intent.putExtra("sms_body", body)
    this.startActivity(intent)
}

/**
 * Returns null when context is null; otherwise it starts M and returns Unit.
 */
inline fun <reified M : Activity> startActivityOf(context: Context?): Unit? {
    return context?.run {
        startActivity(Intent(this, M::class.java))
    }
}

/**
 * Returns the started service's ComponentName, or null when context is null.
 */
inline fun <reified M : Service> startServiceOf(context: Context?): ComponentName? {
    return context?.run {
        this.startService(Intent(this, M::class.java))
    }
}

fun Context.getIntegerRes(@IntegerRes id: Int): Int {
    return resources.getInteger(id)
}

/**
 * id is a drawable resource placed on the left at its intrinsic size. Passing 0 for the other
 * sides leaves them without drawables.
 */
fun TextView.setDrawableLeft(id: Int) {
    this.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0)
}


/**
 * Parses with the default locale. A ParseException is printed and null is returned.
 */
fun String.parseDate(format: String): Date? {
    val formatter = SimpleDateFormat(format, Locale.getDefault())
    var date: Date? = null
    try {
        date = formatter.parse(this)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return date
}

/**
 * Adds a leading zero below 10, so 7 gives "07" while 12 stays "12".
 */
fun padZero(n: Int): String {
    return  if (n < 10) "0$n" else "$n"
}

// 数字字符转为对应的整数
fun Char.toDigitValue(): Int {
    // Throws for non-digits; otherwise returns the offset from '0', so '7' gives 7.
    if (!Character.isDigit(this)) {
        throw IllegalArgumentException("Out of range")
    }
    return this - '0'
}

fun Context.getDisplayMetrics2(): DisplayMetrics {
    return this.resources.displayMetrics
}

/**
 * Skips null values instead of storing them, and returns the same map so calls chain.
 */
fun <K, V, T: MutableMap<K, V>> T.putIfNotNull(key: K, value: V) : T {
    value?.let {
        put(key, it)
    }
    return this
}

/**
 * Skips null values and returns the same list so calls chain.
 */
fun <V, T: MutableList<V>> T.addIfNotNull(value: V) : T{
    value?.let {
        add(it)
    }
    return this
}

/**
 * Drops pairs whose value is null and keeps argument order in a LinkedHashMap. For a repeated key,
 * the last non-null value wins.
 */
fun <K, V> mapOfNonNullValues(vararg pairs: Pair<K, V>) : Map<K, V> {
    return pairs.filter { it.second != null }.toMap(LinkedHashMap())
}

/**
 * block sees each key and value. Kept pairs go into a LinkedHashMap in array order, with later
 * duplicate keys overwriting earlier ones.
 */
fun <K, V> filterToMap(pairs: Array<Pair<K, V>>, block: (K, V) -> Boolean) : Map<K, V> {
    return pairs.filter { block(it.first, it.second) }.toMap(LinkedHashMap())
}

fun <T> listOfNonNull(vararg elements: T?): List<T> {
    return listOf(*elements).filterNotNull()
}

/**
 * Handler() binds to the calling thread's looper, so the caller's thread must have one, and action
 * runs on that thread.
 */
fun postDelayed2(time: Long, timeUnit: TimeUnit = TimeUnit.MILLISECONDS, action: () -> Unit) {
    Handler().postDelayed(action, timeUnit.toMillis(time))
}

/**
 * Runs action immediately when already on MainThread2.mainThread; otherwise it queues action on
 * MainThread2.handler.
 */
fun runOnMainThread(action: () -> Unit) {
    if (MainThread2.mainThread == Thread.currentThread()) {
        action()
    } else {
        MainThread2.handler.post(action)
    }
}

/**
 * Always posts, even from the main thread, so the action never runs synchronously.
 */
fun postDelayedOnMain(time: Long, timeUnit: TimeUnit = TimeUnit.MILLISECONDS, action: () -> Unit) {
    MainThread2.handler.postDelayed(action, timeUnit.toMillis(time))
}

/**
 * With version 26, the default runs block only on SDK 27 and above. inclusive lowers the threshold
 * to 25, so SDK 26 runs it too.
 */
fun runIfSdkAtLeast(version: Int, inclusive: Boolean = false, block: () -> Unit) {
    val thresholdVersion = if (inclusive) {
        version - 1
    } else {
        version
    }
    if (android.os.Build.VERSION.SDK_INT > thresholdVersion) {
        block.invoke()
    }
}

/**
 * With version 26, the default runs block on SDK 25 and below. inclusive raises the threshold to
 * 27, so SDK 26 runs it too.
 */
fun runIfSdkBelow(version: Int, inclusive: Boolean = false, block: () -> Unit) {
    val thresholdVersion = if (inclusive) {
        version + 1
    } else {
        version
    }
    if (android.os.Build.VERSION.SDK_INT < thresholdVersion) {
        block.invoke()
    }
}

fun <T> filterArray(elements: Array<T>, block: (T) -> Boolean): List<T> {
    return elements.filter { block(it) }.map { it!! }
}

@Deprecated(message = "this function is deprecated!", replaceWith = ReplaceWith(""))
fun ImageView.loadImage(url: String?, callback: ImageLoadCallback? = null) {
    ImageLoader.loadImage(url, this, callback)
}

@Deprecated(message = "this function is deprecated!", replaceWith = ReplaceWith(""))
fun ImageView.loadPlaceholderImage(
    url: String?,
    placeholderRes: Int = 0,
    callback: ImageLoadCallback? = null
) {
    ImageLoader.loadPlaceholder(url, this, placeholderRes, callback)
}

@Deprecated(message = "this function is deprecated!", replaceWith = ReplaceWith(""))
fun ImageView.loadImageWithSize(
    url: String?,
    sizeDp: Int = 0,
    callback: ImageLoadCallback? = null
) {
    ImageLoader.loadImageWithSize(url, this, sizeDp, callback)
}

/**
 * Looks up the ImageView by id and passes it to ImageLoader along with the URL and callback.
 */
@Deprecated(message = "this function is deprecated!", replaceWith = ReplaceWith(""))
fun RecyclerViewHolder.loadHolderImage(
    @IdRes id: Int,
    imageUrl: String,
    callback: ImageLoadCallback? = null
) {
    ImageLoader.loadImage(imageUrl, findView<ImageView>(id), callback)
}

@Deprecated(message = "this function is deprecated!", replaceWith = ReplaceWith(""))
fun RecyclerViewHolder.loadHolderImageWithSize(
    @IdRes id: Int,
    imageUrl: String,
    size: Int = 0,
    callback: ImageLoadCallback? = null
) {
    ImageLoader.loadImageWithSize(imageUrl, findView<ImageView>(id), size, callback)
}

@Deprecated(message = "this function is deprecated!", replaceWith = ReplaceWith(""))
fun RecyclerViewHolder.loadHolderPlaceholder(
    @IdRes id: Int,
    url: String?,
    placeholderRes: Int = 0,
    callback: ImageLoadCallback? = null
) {
    ImageLoader.loadPlaceholder(url, findView<ImageView>(id), placeholderRes, callback)
}

/**
 * Lowercases both sides with the default locale, then compares their contents.
 */
fun String.equalsIgnoreCase(other: String): Boolean {
    return toLowerCase().contentEquals(other.toLowerCase())
}

//绘制文字加粗
fun TextView.setBold(): TextView {
    // Fake bold thickens the current font's strokes instead of switching to a bold typeface.
    paint.isFakeBoldText = true
    paint.isAntiAlias = true
    return this
}

//设置字体
fun TextView.setFont(font: String) {
    // Loads assets/fonts/<font>.ttf; createFromAsset throws if that file is missing.
    val mTypeface = Typeface.createFromAsset(context.assets, "fonts/$font.ttf")
    typeface = mTypeface
}

//添加删除给线
fun TextView.strikeThrough(): TextView {
    // ORs the flag in, so existing paint flags such as underline are kept.
    paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    paint.isAntiAlias = true
    return this
}

//添加下划线
fun TextView.underline(): TextView {
    paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG
    paint.isAntiAlias = true
    return this
}

//高亮文本
fun TextView.highlightText(substring: String, color: Int): TextView {
    // When the substring is absent, indexOf gives -1 and setSpan throws. The exception is
    // swallowed, so the text stays as it was.
    try {
        val span = SpannableString(text)
        val index = text.indexOf(substring)
        // color is a color resource id, resolved here. Only the first occurrence of substring is
        // highlighted.
        span.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)),
            index,index + substring.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = span
    } catch (e: Exception) {

    }
    return this
}

/**
 * The spans cover only the text that action appends. For a builder "ab" of length 2 appending
 * "cde", each span lands on 2..5.
 */
fun SpannableStringBuilder.appendSpans(spans: Array<Any>, action: SpannableStringBuilder.() -> Unit): SpannableStringBuilder {
    val start = length
    action()
    for (span in spans) {
        setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return this
}

/**
 * With INCLUSIVE_EXCLUSIVE, text later inserted at start joins the span, while text inserted at
 * end does not.
 */
fun boldSpan(text: String, start: Int, end: Int): SpannableString {
    val spannedStr = SpannableString(text)
    spannedStr.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return spannedStr
}

/**
 * size is in pixels unless dip is true.
 */
fun absoluteSizeSpan(text: String, size: Int, dip: Boolean, start: Int, end: Int): SpannableString {
    val spannedStr = SpannableString(text)
    spannedStr.setSpan(AbsoluteSizeSpan(size, dip), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return spannedStr
}

/**
 * color is a resolved color int. It is set after the default link styling, so it replaces the link
 * color.
 */
fun createClickableSpan(color: Int, action: (View) -> Unit): ClickableSpan {
    return object : ClickableSpan() {
        override fun onClick(v: View) = action(v)

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = color
        }
    }
}

//Edit
fun Editable.replaceText(newValue: String) {
    // Replaces the whole content, so InputFilters still apply to newValue.
    replace(0, length, newValue)
}

/**
 * Filters are cleared only for this replacement and then restored, so later typing is filtered
 * again.
 */
fun Editable.replaceTextWithoutFilters(newValue: String) {
    val originalFilters = filters
    filters = arrayOf()
    replaceText(newValue)
    filters = originalFilters
}


//获取对象
fun Context.getAlarmManager() = getSystemService(Context.ALARM_SERVICE) as? AlarmManager

/**
 * Each of these getters uses a safe cast, so a missing service or one of another type yields null
 * instead of throwing.
 */
fun Context.getClipboardManager() = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

fun Context.getConnectivityManager() = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

fun Context.getDevicePolicyManager() = getSystemService(Context.DEVICE_POLICY_SERVICE) as? DevicePolicyManager

fun Context.getInputMethodManager() = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

fun Context.getKeyguardManager() = getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager

fun Context.getNotificationManager() = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

fun Context.getTelephonyManager() = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

/**
 * Unlike the getters above, this uses a hard cast, so a null or mismatched service throws.
 */
fun Context.getLayoutInflaterOrThrow() = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

//设置，显示
fun View.setPaddingBottom(padding: Int) = setPaddingRelative(paddingStart, paddingTop, paddingEnd, padding)

/**
 * Start, end, top and bottom go through setPaddingRelative and so follow layout direction. Left
 * and Right set absolute sides.
 */
fun View.setPaddingEnd(padding: Int) = setPaddingRelative(paddingStart, paddingTop, padding, paddingBottom)

fun View.setPaddingStart(padding: Int) = setPaddingRelative(padding, paddingTop, paddingEnd, paddingBottom)

fun View.setPaddingLeft(padding: Int) = setPadding(padding, paddingTop, paddingRight, paddingBottom)

fun View.setPaddingRight(padding: Int) = setPadding(paddingLeft, paddingTop, padding, paddingBottom)

fun View.setPaddingTop(padding: Int) = setPaddingRelative(paddingStart, padding, paddingEnd, paddingBottom)

fun View.setPaddingVertical(padding: Int) = setPaddingRelative(paddingStart, padding, paddingEnd, padding)

fun View.setPaddingHorizontal(padding: Int) = setPaddingRelative(padding, paddingTop, padding, paddingBottom)

/**
 * Inside, the four-argument call resolves to View's own member, because members take precedence
 * over extensions. This extension is reached only when arguments are omitted, and omitted ones
 * keep the current padding.
 */
fun View.setPaddingRelative(start: Int = paddingStart, top: Int = paddingTop, end: Int = paddingEnd, bottom: Int = paddingBottom) {
    setPaddingRelative(start, top, end, bottom)
}

/**
 * The listener receives a plain View, which is cast back to T so block sees the receiver's type.
 */
fun <T : View> T.setOnClick(block: (T) -> Unit) = setOnClickListener { block(it as T) }

/**
 * Global layout fires on every layout pass. The listener stays attached until the view measures
 * with nonzero width and height, then removes itself and calls f once.
 */
fun <T : View> T.doOnLaidOut(f: (T) -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                f(this@doOnLaidOut)
            }
        }
    })
}

// 每次布局变化时回调，返回 true 后移除监听
fun View.doOnLayoutChange(onLayout: (View) -> Boolean) {
    // Keeps listening until onLayout returns true; returning false lets it run again on the next
    // layout change.
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            if (onLayout(view)) {
                view.removeOnLayoutChangeListener(this)
            }
        }
    })
}

/**
 * Returns the content frame that holds the activity's content view.
 */
fun Activity.getRootView(): ViewGroup {
    return findViewById<View>(android.R.id.content) as ViewGroup
}
fun Bitmap.saveBitmap(context: Context){
    FileSaver.save(context,this)
}
/**
 * Needs a laid-out view, because zero width or height makes createBitmap throw. Draws the view's
 * current state into an ARGB_8888 bitmap.
 */
fun View.captureBitmap(): Bitmap {
    val returnedBitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(returnedBitmap)
    draw(canvas)
    canvas.save()
    return returnedBitmap
}

/**
 * Applies function to a new transaction, then commits it.
 */
private inline fun FragmentManager.commitTransaction(function: FragmentTransaction.() -> Unit) {
    val transaction = beginTransaction()
    transaction.function()
    transaction.commit()
}

/**
 * Passes this as parent without attaching, so the root's layout params match this group's type and
 * the caller adds the view itself.
 */
fun ViewGroup.inflateLayout(layoutRes: Int): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

fun Context.inflateView(@LayoutRes layoutId: Int, parent: ViewGroup? = null, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(this).inflate(layoutId, parent, attachToRoot)
}

/**
 * Returns a new list, so later changes to the children are not reflected in it.
 */
fun ViewGroup.childViews(): List<View> {
    val result = mutableListOf<View>()
    for (i in 0 until childCount) {
        result.add(getChildAt(i))
    }
    return result
}

/**
 * Walks children from last to first so that a removal does not shift indices still to be visited.
 * Descendants are cleaned before the child's own tag is checked.
 */
fun ViewGroup.removeViewsByTag(tag: String){
    (childCount-1 downTo 0).forEach {
        val childView= getChildAt(it)
        if (childView is ViewGroup) {
            childView.removeViewsByTag(tag)
        }
        // Uses equals, so only a tag equal to the given String matches.
        if (childView.tag==tag) {
            this@removeViewsByTag.removeView(childView)
        }
    }
}

/**
 * Searches depth-first: a child group's matching descendants are added before the group itself.
 */
fun ViewGroup.findViewsByTag(tag: String): ArrayList<View> {
    val result = ArrayList<View>()
    (0 until childCount).forEach {
        val childView= getChildAt(it)
        if (childView is ViewGroup) {
            result.addAll(childView.findViewsByTag(tag))
        }
        if (childView.tag==tag) {
            result.add(childView)
        }
    }
    return result
}

/**
 * Returns null when the id is not found.
 */
fun RecyclerViewHolder.hideHolderGone(@IdRes id: Int): View? {
    return findView<View?>(id)?.hideGoneChain()
}

/**
 * Null or empty text falls back to setTextOrDefault's default of "".
 */
fun RecyclerViewHolder.setHolderText(@IdRes id: Int, text: String?): TextView? {
    return findView<TextView?>(id)?.setTextOrDefault(text)
}

/**
 * TextUtils.isEmpty treats null and "" alike, so both show default, while " " is kept as is.
 */
fun TextView.setTextOrDefault(text: String?, default: String? = ""): TextView {
    this.text = if (TextUtils.isEmpty(text)) default else text
    return this
}

/**
 * A null bitmap leaves the current image in place, but the view is still returned.
 */
fun RecyclerViewHolder.setHolderBitmap(@IdRes id: Int, bitmap: Bitmap?) : View? {
    return findView<ImageView?>(id)?.also {
        if (bitmap != null)
            it.setImageBitmap(bitmap)
    }
}

fun RecyclerViewHolder.showHolderView(@IdRes id: Int): View? {
    return findView<View?>(id)?.show()
}

/**
 * Shows the view when condition holds and sets it GONE otherwise. Returns null when the id is
 * missing.
 */
fun RecyclerViewHolder.showHolderViewIf(@IdRes id: Int, condition:() -> Boolean): View? {
    if (condition()) {
        return showHolderView(id)
    } else {
        return hideHolderGone(id)
    }
}

/**
 * Assigns visibility only when it changes.
 */
fun View.show(): View {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
    return this
}

/**
 * condition is evaluated only when the view is not already visible.
 */
fun View.showIf(condition:() -> Boolean): View {
    if (visibility != View.VISIBLE && condition.invoke()) {
        visibility = View.VISIBLE
    }
    return this
}

/**
 * View.postDelayed runs show on the UI thread after delayMs, which defaults to 300 ms.
 */
fun View.showDelayed(delayMs: Long = 300) {
    postDelayed({
        show()
    }, delayMs)
}

fun View.showOrHide(condition: () -> Boolean): View? {
    return if (condition()) show() else hideGoneChain()
}

fun View.hideGone(): View {
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
    return this
}

/**
 * predicate is evaluated only when the view is not already GONE.
 */
fun View.hideGoneIf(predicate: () -> Boolean): View {
    if (visibility != View.GONE && predicate()) {
        visibility = View.GONE
    }
    return this
}

fun View.goneIf(predicate: () -> Boolean): View {
    if (visibility != View.GONE && predicate()) {
        visibility = View.GONE
    }
    return this
}

fun View.hideGoneChain(): View {
    hideGone()
    return this
}

fun View.makeInvisible(): View {
    if (visibility != View.VISIBLE) {
        visibility = View.INVISIBLE
    } else {
        visibility = View.INVISIBLE
    }
    return this
}

/**
 * condition is evaluated only when the view is not already INVISIBLE.
 */
fun View.invisibleIf(condition:() -> Boolean): View {
    if (visibility != View.INVISIBLE && condition.invoke()) {
        visibility = View.INVISIBLE
    }
    return this
}

/**
 * Focus is requested first because the soft input is shown for the focused view.
 */
fun View.showKeyboard() {
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    requestFocus()
    manager.showSoftInput(this, 0)
}

/**
 * Returns whether the input method reported hiding the keyboard. A RuntimeException yields false.
 */
fun View.hideKeyboard(): Boolean {
    return try {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    } catch (ignored: RuntimeException) {
        false
    }

}

/**
 * Climbs the parent chain comparing exact classes, so a subclass of parentType does not match.
 */
fun <T : View> View.findParent(parentType: Class<T>): T {
    var view = this
    while (true) {
        if (view.parent.javaClass == parentType) {
            return view.parent as T
        }
        view = view.parent as View
    }
}

/**
 * Runs result when condition holds and block otherwise, then returns the receiver.
 */
fun <T : View> T.ifElse(condition: (T) -> Boolean, result: (T) -> Unit, block: (T) -> Unit): T {
    if (condition.invoke(this)) {
        result.invoke(this)
    } else {
        block.invoke(this)
    }
    return this
}

/**
 * Sets selected to the condition's value either way, so false clears selection.
 */
fun <T : View> T.setSelectedIf(condition: () -> Boolean): T {
    isSelected = condition.invoke()
    return this
}

fun View.showSnackbar(snackbarText: String, timeLength: Int) {
    Snackbar.make(this, snackbarText, timeLength).show()
}

fun View.showSnackbarMessage(message: String, length: Int = Snackbar.LENGTH_LONG) {
    Snackbar.make(this, message, length).show()
}

/**
 * f customises the Snackbar, for example by adding an action, before it is shown.
 */
fun View.showSnackbarMessageWith(message: String, length: Int = Snackbar.LENGTH_LONG, f: (Snackbar) -> Unit) {
    Snackbar.make(this, message, length).apply { f(this) }.show()
}

fun View.showSnackbarRes(@StringRes messageRes: Int, length: Int = Snackbar.LENGTH_LONG) {
    Snackbar.make(this, messageRes, length).show()
}

fun View.showSnackbarResWith(
    @StringRes messageRes: Int,
    length: Int = Snackbar.LENGTH_LONG,
    f: (Snackbar) -> Unit
) {
    Snackbar.make(this, messageRes, length).apply { f(this) }.show()
}

/**
 * EditText Extensions
 */
fun EditText.getTextString(): String = text.toString()

/**
 * 回车键或输入法“完成”动作时执行 condition
 */
fun View.setOnEnterKey(condition: () -> Unit):View{
    // Hardware Enter goes through KeyCodeListener, which acts on key-up only. An EditText also
    // gets IME Done through ActionIdListener. Each setter replaces any listener already on the
    // view.
    val keyCodes = arrayListOf(KeyEvent.KEYCODE_ENTER)
    setOnKeyListener(KeyCodeListener(keyCodes, condition))
    if (this is EditText) {
        val actionIds = arrayListOf(EditorInfo.IME_ACTION_DONE)
        this.setOnEditorActionListener(ActionIdListener(actionIds, condition))
    }

    return this
}

/**
 * With the default empty list no key matches, so every key passes through unhandled.
 */
fun View.setOnKeyCodes(keyCodeList: List<Int> = arrayListOf(), condition: () -> Unit):View{

    setOnKeyListener(KeyCodeListener(keyCodeList, condition))
    return this
}

/**
 * With the default empty list, no action id triggers condition.
 */
fun EditText.setOnEditorAction(actionIdList: List<Int> = arrayListOf(), condition: () -> Unit):View {
    setOnEditorActionListener(ActionIdListener(actionIdList, condition))
    return this
}

/**
 * The Boolean from block is returned to the framework as whether the long click was consumed.
 */
fun <T : View> T.setOnLongClick(block: (T) -> Boolean) = setOnLongClickListener { block(it as T) }

fun Context.getColorRes(@ColorRes id: Int): Int {
    return ContextCompat.getColor(this, id)
}

fun Context.getColorValue(id: Int): Int {
    return ContextCompat.getColor(this, id)
}

fun Context.getDrawableRes(@DrawableRes id: Int): Drawable? {
    return ContextCompat.getDrawable(this, id)
}

/**
 * Uses the fragment's activity as the builder context. body configures the builder before build.
 */
fun  Fragment.buildNotificationFromFragment(body: NotificationCompat.Builder.() -> Unit): Notification {
    val builder = NotificationCompat.Builder(activity)
    builder.body()
    return builder.build()
}
fun  Context.buildNotificationFromContext(body: NotificationCompat.Builder.() -> Unit): Notification {
    val builder = NotificationCompat.Builder(this)
    builder.body()
    return builder.build()
}

/**
 * Masks uiMode down to its night bits, so other mode bits do not affect the result.
 */
fun Context.isNightMode(): Boolean {
    return (this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
