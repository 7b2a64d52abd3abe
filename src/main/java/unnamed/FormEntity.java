package unnamed;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * A URL-encoded form body: Apache HttpClient 4's UrlEncodedFormEntity under the name the screens use.
 */
public class FormEntity extends UrlEncodedFormEntity {

    public FormEntity(List<? extends NameValuePair> fields) throws UnsupportedEncodingException {
        super(fields);
    }
}
