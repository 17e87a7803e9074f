package com.quarinex.workbench.model

import bean.PosModel

/**
 * soulMates may be null, so callers must handle null as well as empty.
 */
data class PlatformCms(
    val soulMates: List<SoulMate>?
) : PosModel
