/*
 * Turns yyyy-MM-dd strings or the current time into integer date fields by formatting with
 * SimpleDateFormat, and also formats today's date and finds month lengths; each call makes its own
 * formatter.
 */
package app.date

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateUtils{

    fun getWeekDay(aDate: String?):Int{
        if(aDate==null)return 0
        val pos = ParsePosition(0)
        val dateTime = SimpleDateFormat("yyyy-MM-dd").parse(aDate,pos)
        if(dateTime==null)return 0
        val day = SimpleDateFormat("dddd").format(dateTime)
        return day.toInt()
    }

    fun getMonth(aDate: String?):Int{
        if(aDate==null)return 0
        val pos = ParsePosition(0)
        // This parse overload returns null instead of throwing, ignores trailing text and is
        // lenient, so "2024-02-30" rolls to March 1 and the method returns 3.
        val dateTime = SimpleDateFormat("yyyy-MM-dd").parse(aDate,pos)
        if(dateTime==null)return 0
        val month = SimpleDateFormat("MM").format(dateTime)
        return month.toInt()
    }

    fun getYear(aDate: String?):Int{
        if(aDate==null)return 0
        val pos = ParsePosition(0)
        val dateTime = SimpleDateFormat("yyyy-MM-dd").parse(aDate,pos)
        if(dateTime==null)return 0
        val year = SimpleDateFormat("yyyy").format(dateTime)
        return year.toInt()
    }

    fun getCurrentMonth():Int{
        val dateTime = Date()
        val month = SimpleDateFormat("MM").format(dateTime)
        return month.toInt()
    }

    fun getCurrentYear():Int{
        val dateTime = Date()
        val year = SimpleDateFormat("yyyy").format(dateTime)
        return year.toInt()
    }

    fun getCurrentDay():Int{
        val dateTime = Date()
        val day = SimpleDateFormat("dddd").format(dateTime)
        return day.toInt()
    }

    fun getNowDate():String{
        val dateTime = Date()
        val timeFormat = "yyyy年MM月dd日"
        // Month and day are zero-padded between the Chinese year, month and day characters.
        val nowDate = SimpleDateFormat(timeFormat).format(dateTime)
        return nowDate
    }

    //获取指定年月的天数
    fun getDaysInMonth(year:Int,month:Int):Int{
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR,year)
        calendar.set(Calendar.MONTH,month-1)
        // Setting day 1 before any field is computed keeps a current day of 31 from overflowing
        // into the next month; rolling back one day then wraps inside the month, so (2024, 2)
        // yields 29.
        calendar.set(Calendar.DATE, 1)
        calendar.roll(Calendar.DATE, -1)
        val maxDate = calendar.get(Calendar.DATE)
        return maxDate
    }

    fun parseDate(aDate: String?, aFormat:String): Date? {
        if(aDate==null)return null
        val pos = ParsePosition(0)
        // Null for null or unparseable input.
        val dateTime = SimpleDateFormat(aFormat).parse(aDate,pos)
        return dateTime;
    }

}
