/*
 * Holds one phone's specs as plain mutable fields: each setter stores its value and each getter
 * hands it back unchanged, with no parsing, checks or defaults, so a field whose setter was never
 * called reads as null. Scalar values, price and release date included, are kept as strings, and
 * any formatting is left to the code that reads them. The image list, the category list and the
 * category-to-rows map are kept by reference, so this object shares them with whoever set or
 * fetched them.
 */
package gs.mobile.price.specs.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One phone from mobile-specs.php, each field under the name of the response field it holds.
 * categories keeps the spec groups in response order; categoryOptions maps each to its rows.
 */
public class Specs {

    private String id;
    private String label;
    private String company;
    private String model;
    /**
     * Kept as text, so a value that is not a number passes through untouched; nothing here
     * converts or checks it.
     */
    private String price;
    private String slug;
    private String releaseDate;
    private String dimension;
    private String os;
    private String storage;
    private String cardSlot;
    private String displaySize;
    private String primaryCam;
    private String battery;
    private String imageThumbnail;
    /**
     * Image addresses in the order the setter's list holds them; there is no copy, so the list
     * given is the list kept.
     */
    private ArrayList<String> images;
    private ArrayList<String> categories;
    /**
     * HashMap.get gives null for a category name that was never put in, so readers walking
     * categories meet null for any name without rows.
     */
    private HashMap<String, ArrayList<Option>> categoryOptions;

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public void setCardSlot(String cardSlot) {
        this.cardSlot = cardSlot;
    }

    public String getDisplaySize() {
        return displaySize;
    }

    public void setDisplaySize(String displaySize) {
        this.displaySize = displaySize;
    }

    public String getPrimaryCam() {
        return primaryCam;
    }

    public void setPrimaryCam(String primaryCam) {
        this.primaryCam = primaryCam;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public void setImageThumbnail(String imageThumbnail) {
        this.imageThumbnail = imageThumbnail;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    /**
     * Stores the caller's list itself, so later changes made through either reference show up in
     * both.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public HashMap<String, ArrayList<Option>> getCategoryOptions() {
        // Returns the stored map, not a copy: changes made through it alter this object.
        return categoryOptions;
    }

    public void setCategoryOptions(HashMap<String, ArrayList<Option>> categoryOptions) {
        this.categoryOptions = categoryOptions;
    }
}
