package com.quarinex.workbench.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.workbench.model.FloorModel
import com.quarinex.workbench.model.WorkBenchTabCountModel

/**
 * 工作台
 */
class WorkBenchViewModel(app: Application): AndroidViewModel(app){

    //任务栏tab数量
    val taskCountLiveData: MutableLiveData<List<WorkBenchTabCountModel>> = MutableLiveData()
    //任务栏tab数量刷新信号
    val taskCountInterfaceRefresh: MutableLiveData<Boolean> = MutableLiveData()
    //目标看板
    val targetBoardLiveData: MutableLiveData<FloorModel> = MutableLiveData()
}
