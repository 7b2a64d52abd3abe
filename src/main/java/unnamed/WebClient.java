package unnamed;

import org.apache.http.client.HttpClient;

/**
 * Apache HttpClient 4 under the name the screens use.
 */
public interface WebClient extends HttpClient {
}
