/*
 * Glide target that requests an image at its original size and hands the loaded result, cast to a
 * Palette, to a listener. Load failures and clears are passed straight to BaseTarget.
 */
package taltetro.movies;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.Target;

public final class PaletteTarget extends BaseTarget {
    /**
     * May be null, in which case onResourceReady discards the palette.
     */
    PaletteListener listener;
    private final int width;
    private final int height;

    public PaletteTarget(final PaletteListener listener) {
        // The byte argument only selects the private constructor.
        this(listener, (byte) 0);
    }

    private PaletteTarget(final PaletteListener listener, byte unused) {
        this.listener = listener;
        // Both dimensions are fixed at Target.SIZE_ORIGINAL, and the size callback passes them on
        // unchanged.
        width = Target.SIZE_ORIGINAL;
        height = Target.SIZE_ORIGINAL;
    }

    @Override
    public final void getSize(com.bumptech.glide.request.target.SizeReadyCallback sizeReadyCallback) {
        // SIZE_ORIGINAL is accepted by this check, so with the values fixed in the constructor the
        // exception is not reached.
        if (!com.bumptech.glide.util.Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException(
                    "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                            + " width: " + width + " and height: " + height
                            + ", either provide dimensions in the constructor or call override()");
        }
        sizeReadyCallback.onSizeReady(width, height);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable drawable) {
        super.onLoadFailed(e, drawable);
    }

    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
        // The cast runs before the listener check and throws ClassCastException if the request was
        // not set up to deliver a Palette.
        final android.support.v7.graphics.Palette palette = (android.support.v7.graphics.Palette) resource;
        if (listener != null) {
            listener.onPaletteReady(palette);
        }
    }


    @Override
    public final void onLoadCleared(Drawable drawable) {
        super.onLoadCleared(drawable);
    }
}
