/*
 * An unchanging pair of an integer id and its display title.
 */
package gs.mobile.price.specs.model;

public class IdTitle {

    private int id;
    private String title;

    public IdTitle(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
