package unnamed;

import org.apache.http.client.methods.HttpPost;

/**
 * Apache HttpClient 4's HttpPost under the name the screens use.
 */
public class PostRequest extends HttpPost {

    public PostRequest(String uri) {
        super(uri);
    }
}
