package gs.mobile.price.specs.model;

/**
 * One spec row: getName is the row caption (the "name" field) and getValue the value shown.
 */
public class Option {

    private String name;
    private String value;

    public Option(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
