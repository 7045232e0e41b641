package gs.mobile.price.specs.model;

/**
 * One spec row. getValue is the row caption (the "name" field) and getLabel the value shown.
 */
public class Option {

    private String value;
    private String label;

    public Option(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
