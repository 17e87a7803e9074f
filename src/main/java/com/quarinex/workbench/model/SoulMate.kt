/*
 * Describes one entry: images, a title, a style, start and end times, and a validity flag that
 * defaults to true.
 */
package com.quarinex.workbench.model

import model.PosModel

data class SoulMate(
    val isValid: Boolean = true,
    val allScreenImage: String?= null,
    val endTime: String?= null,
    val image: String?= null,
    val patternStyle: String?= null,
    val startTime: String?= null,
    val title: String?= null
) : PosModel
