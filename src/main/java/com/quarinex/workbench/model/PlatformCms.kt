/*
 * Holds a nullable list of SoulMate entries.
 */
package com.quarinex.workbench.model

import model.PosModel

data class PlatformCms(
    val soulMates: List<SoulMate>?
) : PosModel
