/*
 * Wraps a single mutable result of any type as a PosModel.
 */
package com.dralezo.logic.data.model.bean

import model.PosModel

data class ResultString<T>(var result:T):PosModel
