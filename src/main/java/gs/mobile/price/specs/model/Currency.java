/*
 * An unchanging pair of a currency's display name and its code, read from currencies.php.
 */
package gs.mobile.price.specs.model;

public class Currency {

    private String name;
    private String code;

    public Currency(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
