package unnamed;

import org.apache.http.message.BasicNameValuePair;

/**
 * One form field: Apache HttpCore's BasicNameValuePair under the name the screens use.
 */
public class FormField extends BasicNameValuePair {

    public FormField(String name, String value) {
        super(name, value);
    }
}
