/*
 * Formats an Android Bundle as text by delegating to ObjectStringUtils.bundleToString.
 */
package app.bundle;

import android.os.Bundle;

import stringify.ObjectStringUtils;

public class BundleStringifier implements Stringifier<Bundle> {

    @Override
    public String format(Bundle input) {
        return ObjectStringUtils.bundleToString(input);
    }
}
