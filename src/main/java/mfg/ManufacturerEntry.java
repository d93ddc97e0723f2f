/*
 * Plain holder whose two public fields are set by the constructor and can be changed freely
 * afterwards.
 */
package mfg;

/**
 * A chip manufacturer: its name and the address of its web page.
 */
public class ManufacturerEntry {
    public String name;
    public String url;

    public ManufacturerEntry(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
