/*
 * Returns itself from self, so calls on the base class keep the GifBuilder type.
 */
package gif;

import pl.droidsonroids.gif.GifDrawableInit;

public class GifBuilder extends GifDrawableInit<GifBuilder> {
    @Override
    public GifBuilder self() {
        return this;
    }
}
