/*
 * Wraps the nullable list of tab entries held under apptab.
 */
package com.quarinex.main.main.model

import model.PosModel

data class MainTabModel(var apptab: List<MainTabItemModel>?) : PosModel
