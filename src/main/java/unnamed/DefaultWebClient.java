package unnamed;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Apache HttpClient 4's DefaultHttpClient under the name the screens use.
 */
public class DefaultWebClient extends DefaultHttpClient implements WebClient {
}
