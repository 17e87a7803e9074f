/*
 * Holds the legacy per-category task counts, each defaulting to zero, which WorkBenchPresenter
 * appends as extra tabs.
 */
package com.quarinex.workbench.model

import model.PosModel

data class WorkBenchTabOldCountModel(
    var toReplyCount:Int=0,
    var reservationCount:Int=0,
    var toManangCount:Int =0,
    var writeOffCount:Int=0,
    var pendingCallCount:Int=0,
    var yzlReservationCount:Int=0,
    var unHandleCount:Int=0
):PosModel
