package unnamed;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Reads a response body as text: Apache HttpCore's EntityUtils.toString under the name the screens use.
 */
public class EntityReader {

    public static String readString(HttpEntity entity) throws IOException {
        return EntityUtils.toString(entity);
    }
}
