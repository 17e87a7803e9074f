/*
 * Value listener for the span add/sub view: it sets every new value, zero included, back on the
 * view and stores it under "tangshi_voice_span".
 */
package com.quarinex.mine.activity

import com.quarinex.basic.utils.preferences.PreferencesHelper as PreferenceHelper
import com.daldenia.component.lkui.view.AppAddSubView

class TangShiVoiceSettingSpanListener : AppAddSubView.OnValueChangeListener {
    override fun onTextClicked() {

    }

    override fun onValueChanged(view: AppAddSubView, value:Int) {
        view.setValue(value)
        PreferenceHelper.putInt("tangshi_voice_span", value)

    }

}
