package gs.mobile.price.specs.model;

import java.io.Serializable;

/**
 * A drawer menu row: the key is the icon URL and the value is the title.
 */
public class KeyValue implements Serializable {

    private String key;
    private String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
