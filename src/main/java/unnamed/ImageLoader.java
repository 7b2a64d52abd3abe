package unnamed;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Image loading by URL: Picasso under the name the screens use.
 */
public class ImageLoader {

    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
