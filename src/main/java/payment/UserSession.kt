/*
 * Shared mutable session ids, all starting empty.
 */
package payment

/**
 * 用户和机构信息
 */
object UserSession {
    var uid = ""
    var posId = ""
    var companyId = ""


    @JvmStatic
    fun generateRandomId(): String {
        // Yields 900000000 to 900016383, all starting with "9000", so isMemLogin is false for such
        // a uid.
        val random = (Math.random() * 16384).toInt() + 900000000
        return random.toString()
    }

    @JvmStatic
    fun isMemLogin(): Boolean {
        return uid.isNotBlank() && !uid.startsWith("9000") /*9000开头的uid不算会员登录*/
    }
}
