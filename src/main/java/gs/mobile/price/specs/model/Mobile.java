/*
 * Holds one phone exactly as its JSON strings arrive; nothing is parsed, so even the network flags
 * stay text. All nine values are set once in the constructor and there are no setters.
 */
package gs.mobile.price.specs.model;

/**
 * A phone as mobile-by-brand.php and home.php list it. The price is text: a whole number in the
 * requested currency, "Coming Soon" or "N/A".
 */
public class Mobile {

    private String id;
    private String company;
    private String model;
    private String image;
    private String slug;
    private String price;
    private String network3g;
    private String network4g;
    private String summary;

    /**
     * All nine parameters are Strings, so swapping two arguments still compiles but silently
     * misplaces the values; callers must keep this order.
     */
    public Mobile(String id, String company, String model, String image, String slug, String price, String network3g, String network4g, String summary) {
        this.id = id;
        this.company = company;
        this.model = model;
        this.image = image;
        this.slug = slug;
        this.price = price;
        this.network3g = network3g;
        this.network4g = network4g;
        this.summary = summary;
    }

    public String getId() {
        return id;
    }

    public String getCompany() {
        return company;
    }

    public String getModel() {
        return model;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getNetwork3g() {
        return network3g;
    }

    public String getNetwork4g() {
        return network4g;
    }
}
