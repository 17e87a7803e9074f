/*
 * Drives a start/end date picker by filling the view model's year, month and day lists and keeping
 * a selected entry and a formatted date string for each side. Every list entry is a triple of its
 * position, its numeric value and a display label, so pickers select by position while lookups
 * match on the value. initSelection must run first: it builds the lists, then points each side at
 * the entries matching the lazily parsed start and end dates. The selection handlers then rebuild
 * the shared day list when a year or month changes, reset that side's day and rewrite its text.
 */
package com.daldenia.component.lkui.mvvm.request

import android.annotation.SuppressLint
import app.date.DateUtils
import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.daldenia.component.lkui.mvvm.viewmodel.AppUiDatePickerDialogViewModel

class AppUiDatePickerDialogRequest(
    private val viewModel: AppUiDatePickerDialogViewModel,
) : JPBaseRequest() {
    /**
     * Lazy, so it reads startTime on first use, which initSelection triggers; a null or blank time
     * falls back to today's date, and the five properties below follow the same pattern.
     */
    private val startYear by lazy { viewModel.startTime.isNullOrBlank().let { isEmpty ->
        if (isEmpty) DateUtils.getCurrentYear() else DateUtils.getYear(viewModel.startTime)
    } }
    private val startMonth by lazy { viewModel.startTime.isNullOrBlank().let { isEmpty ->
        if (isEmpty) DateUtils.getCurrentMonth() else DateUtils.getMonth(viewModel.startTime)
    } }
    private val startDay by lazy { viewModel.startTime.isNullOrBlank().let { isEmpty ->
        if (isEmpty) DateUtils.getCurrentDay() else DateUtils.getWeekDay(viewModel.startTime)
    } }
    private val endYear by lazy { viewModel.endTime.isNullOrBlank().let { isEmpty ->
        if (isEmpty) DateUtils.getCurrentYear() else DateUtils.getYear(viewModel.endTime)
    } }
    private val endMonth by lazy { viewModel.endTime.isNullOrBlank().let { isEmpty ->
        if (isEmpty) DateUtils.getCurrentMonth() else DateUtils.getMonth(viewModel.endTime)
    } }
    private val endDay by lazy { viewModel.endTime.isNullOrBlank().let { isEmpty ->
        if (isEmpty) DateUtils.getCurrentDay() else DateUtils.getWeekDay(viewModel.endTime)
    } }

    @SuppressLint("CheckResult")
    fun initSelection() {
        // The lists must exist before the lookups below, because each lookup searches them by
        // value; a value with no matching entry leaves that selection null.
        fillYears()
        fillMonths()
        // Days are sized for the start month only, e.g. 29 entries for February 2024, and the end
        // side's day is matched against this same list.
        fillDays(DateUtils.getDaysInMonth(startYear, startMonth))
        viewModel.currentYear.value = viewModel.yearArray.value?.firstOrNull { it.second == startYear }
        viewModel.currentMonth.value = viewModel.monthArray.value?.firstOrNull { it.second == startMonth }
        viewModel.currentDay.value = viewModel.dayArray.value?.firstOrNull { it.second == startDay }
        viewModel.currentYearEnd.value = viewModel.yearArray.value?.firstOrNull { it.second == endYear }
        viewModel.currentMonthEnd.value = viewModel.monthArray.value?.firstOrNull { it.second == endMonth }
        viewModel.currentDayEnd.value = viewModel.dayArray.value?.firstOrNull { it.second == endDay }
        updateDateText(true)
        updateDateText(false)
    }

    fun onDaySelected(position: Int, isStart: Boolean) {
        selectDay(position, isStart)
        updateDateText(isStart)
    }

    fun onMonthSelected(position: Int, isStart: Boolean) {
        // A missing year or month falls back to 0 before it reaches getDaysInMonth.
        val year = if (isStart) viewModel.currentYear.value?.second ?: 0 else viewModel.currentYearEnd.value?.second ?: 0
        val month = viewModel.monthArray.value?.get(position)?.second ?: 0
        fillDays(DateUtils.getDaysInMonth(year, month))
        selectMonth(position, isStart)
        // Position 0 is day 1, because the rebuilt list starts at 1; the earlier day, such as 31
        // after a switch to a 30-day month, may no longer exist.
        selectDay(0, isStart)
        updateDateText(isStart)
    }

    fun onYearSelected(position: Int, isStart: Boolean) {
        val year = viewModel.yearArray.value?.get(position)?.second ?: 0
        val month = if (isStart) viewModel.currentMonth.value?.second ?: 0 else viewModel.currentMonthEnd.value?.second ?: 0
        // Pairs the newly picked year with this side's current month, e.g. picking 2023 while
        // February is chosen yields 28 days.
        fillDays(DateUtils.getDaysInMonth(year, month))
        selectYear(position, isStart)
        selectDay(0, isStart)
        updateDateText(isStart)
    }

    private fun fillYears() {
        val items = arrayListOf<Triple<Int, Int, String>>()
        // 起止时间都有时按其年份范围，否则取起始年份前后五年
        val range = if (viewModel.startTime == null || viewModel.endTime == null) {
            // E.g. startYear 2024 gives 2019 through 2029, eleven entries with 2019 at position 0.
            startYear - 5..startYear + 5
        } else {
            // If endYear is before startYear, the range is empty and no years are listed.
            startYear..endYear
        }
        range.forEachIndexed { index, value ->
            items.add(Triple(index, value, value.toString() + "年"))
        }
        viewModel.yearArray.value = items
    }

    private fun fillDays(value: Int) {
        // Entries count from 1, so a value of n yields days 1 to n at positions 0 to n-1, and zero
        // yields an empty list.
        val items = arrayListOf<Triple<Int, Int, String>>()
        (1..value).forEachIndexed { index, i ->
            items.add(Triple(index, i, i.toString() + "日 "))
        }
        viewModel.dayArray.value = items
    }

    private fun fillMonths() {
        // Months are fixed at 1 to 12, so each position equals the month minus one.
        val items = arrayListOf<Triple<Int, Int, String>>()
        (1..12).forEachIndexed { index, i ->
            items.add(Triple(index, i, i.toString() + "月"))
        }
        viewModel.monthArray.value = items
    }

    private fun selectDay(position: Int, isStart: Boolean) {
        if (isStart) {
            // get throws IndexOutOfBoundsException for a position outside the list, while a null
            // list leaves the selection null.
            viewModel.currentDay.value = viewModel.dayArray.value?.get(position)
        } else {
            viewModel.currentDayEnd.value = viewModel.dayArray.value?.get(position)
        }
    }

    private fun selectMonth(position: Int, isStart: Boolean) {
        if (isStart) {
            viewModel.currentMonth.value = viewModel.monthArray.value?.get(position)
        } else {
            viewModel.currentMonthEnd.value = viewModel.monthArray.value?.get(position)
        }
    }

    private fun selectYear(position: Int, isStart: Boolean) {
        if (isStart) {
            viewModel.currentYear.value = viewModel.yearArray.value?.get(position)
        } else {
            viewModel.currentYearEnd.value = viewModel.yearArray.value?.get(position)
        }
    }

    private fun updateDateText(isStart: Boolean) {
        // A missing month or day prints as 00 after padding, but a missing year prints as null;
        // e.g. 2024, 3 and 7 give "2024 - 03 - 07".
        val month = if (isStart) viewModel.currentMonth.value?.second ?: 0 else viewModel.currentMonthEnd.value?.second ?: 0
        val day = if (isStart) viewModel.currentDay.value?.second ?: 0 else viewModel.currentDayEnd.value?.second ?: 0
        val year = if (isStart) viewModel.currentYear.value?.second else viewModel.currentYearEnd.value?.second
        val text = year.toString() + " - " + month.toString().padStart(2, '0') + " - " + day.toString().padStart(2, '0')
        if (isStart) {
            viewModel.currentStartDate.value = text
        } else {
            viewModel.currentEndDate.value = text
        }
    }

}
