/*
 * Formats an Android Intent as text by delegating to ObjectStringUtils.intentToString.
 */
package app.bundle;

import android.content.Intent;

import stringify.ObjectStringUtils;

public class IntentStringifier implements Stringifier<Intent> {

    @Override
    public String format(Intent input) {
        return ObjectStringUtils.intentToString(input);
    }
}
