package gs.mobile.price.specs.model;

/**
 * A search result: the phone's id, its name and its thumbnail URL.
 */
public class MobileItem {

    private String id;
    private String name;
    private String image;

    public MobileItem(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
