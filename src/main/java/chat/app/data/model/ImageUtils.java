/*
 * Builds an image URL under the API base as images/userId/size/path, with path percent-encoded so
 * any slashes in it stay inside one segment.
 */
package chat.app.data.model;

import android.net.Uri;

import io.anonchat.R;
import io.dalvotec.core.Application;

public class ImageUtils {
    public static String buildUrl(int userId, int size, String path) {
        return Application.appContext.getString(R.string.api_url) + "images/" + userId + "/" + size + "/" + Uri.encode(path);
    }
}
