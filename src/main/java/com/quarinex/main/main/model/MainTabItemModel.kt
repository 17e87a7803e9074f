/*
 * Data holder for one main tab entry: normal and selected icon, resource name, id, url and
 * resource code, all nullable.
 */
package com.quarinex.main.main.model

import model.PosModel

data class MainTabItemModel(
        var iconNormal: String?,
        var iconSelected: String?,
        var resName: String?,
        var resourceId: String?,
        var url: String?,
        var resourceCode: String?
) : PosModel
