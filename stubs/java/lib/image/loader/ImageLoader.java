/*
 * Stand-in for lib.image.loader.ImageLoader (an outside image-loading wrapper, not served).
 * Here: with(...).load(...).into(imageView) hands the request on to Glide.
 */
package lib.image.loader;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class ImageLoader {

    private final RequestManager requests;

    private ImageLoader(RequestManager requests) {
        this.requests = requests;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader(Glide.with(fragment));
    }

    public Request load(String url) {
        return new Request(requests.load(url));
    }

    public Request load(int resourceId) {
        return new Request(requests.load(resourceId));
    }

    public Request load(Object model) {
        return new Request(requests.load(model));
    }

    public static class Request {
        private final DrawableTypeRequest<?> request;

        Request(DrawableTypeRequest<?> request) {
            this.request = request;
        }

        public void into(ImageView imageView) {
            request.into(imageView);
        }
    }
}
