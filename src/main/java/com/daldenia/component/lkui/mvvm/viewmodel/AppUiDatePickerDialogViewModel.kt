/*
 * Holds the state of a date picker dialog: a title, a name, start and end time strings, selected
 * year, month and day entries for a start date and an end date, an option list for each of year,
 * month and day, and a start/end flag. This class only declares these fields and returns its one
 * request from getRequests.
 */
package com.daldenia.component.lkui.mvvm.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import com.quarinex.basic.base.jetpack.JPBaseRequest
import com.quarinex.basic.base.jetpack.JPBaseViewModel
import com.daldenia.component.lkui.mvvm.request.AppUiDatePickerDialogRequest

class AppUiDatePickerDialogViewModel:JPBaseViewModel() {

    val title = ObservableField<String>()
    val name = MutableLiveData<String>()

    var startTime: String? = null
    var endTime: String? = null
    val request:AppUiDatePickerDialogRequest = AppUiDatePickerDialogRequest(this)

    var currentDay = MutableLiveData<Triple<Int,Int, String>>()
    var currentMonth = MutableLiveData<Triple<Int,Int, String>>()
    var currentYear = MutableLiveData<Triple<Int,Int, String>>()
    var currentStartDate = MutableLiveData<String>()

    var currentDayEnd = MutableLiveData<Triple<Int,Int, String>>()
    var currentMonthEnd = MutableLiveData<Triple<Int,Int, String>>()
    var currentYearEnd = MutableLiveData<Triple<Int,Int, String>>()
    var currentEndDate = MutableLiveData<String>()

     val yearArray = MutableLiveData<List<Triple<Int,Int, String>>>()
     val monthArray = MutableLiveData<List<Triple<Int,Int, String>>>()
     val dayArray = MutableLiveData<List<Triple<Int,Int, String>>>()

    /**
     * Defaults to true; nothing in this class reads or changes it.
     */
    var isStart = true

    override fun getRequests(): List<JPBaseRequest> {
        return listOf(request)
    }
}
