package gs.mobile.price.specs.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One phone from mobile-specs.php. The screens store each response field under a setter of
 * another name (see MobileSpecsActivity.loadMobile).
 */
public class Specs {

    private String os;
    private String chipset;
    private String display;
    private String camera;
    private String battery;
    private String memory;
    private String storage;
    private String sensors;
    private String weight;
    private String dimensions;
    private String ports;
    private String announced;
    private String status;
    private String releaseDate;
    private String colors;
    private ArrayList<String> highlights;
    private ArrayList<String> networkTypes;
    private HashMap<String, ArrayList<Option>> variantsByBrand;

    public void setOs(String os) {
        this.os = os;
    }

    public void setChipset(String chipset) {
        this.chipset = chipset;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getCamera() {
        return camera;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getMemory() {
        return memory;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getSensors() {
        return sensors;
    }

    public void setSensors(String sensors) {
        this.sensors = sensors;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getDimensions() {
        return dimensions;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    public void setPorts(String ports) {
        this.ports = ports;
    }

    public String getAnnounced() {
        return announced;
    }

    public void setAnnounced(String announced) {
        this.announced = announced;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getColors() {
        return colors;
    }

    public void setColors(String colors) {
        this.colors = colors;
    }

    public ArrayList<String> getHighlights() {
        return highlights;
    }

    public void setHighlights(ArrayList<String> highlights) {
        this.highlights = highlights;
    }

    public ArrayList<String> getNetworkTypes() {
        return networkTypes;
    }

    public void setNetworkTypes(ArrayList<String> networkTypes) {
        this.networkTypes = networkTypes;
    }

    public HashMap<String, ArrayList<Option>> getVariantsByBrand() {
        return variantsByBrand;
    }

    public void setVariantsByBrand(HashMap<String, ArrayList<Option>> variantsByBrand) {
        this.variantsByBrand = variantsByBrand;
    }
}
