/*
 * Stand-in for lib.image.loader.ImageFetcher (an outside image-loading wrapper, not served).
 * Here: with(context).load(url).into(imageView) hands the request on to Glide, like the
 * ImageLoader stand-in.
 */
package lib.image.loader;

import android.content.Context;

public final class ImageFetcher {

    private ImageFetcher() {
    }

    public static ImageLoader with(Context context) {
        return ImageLoader.with(context);
    }
}
