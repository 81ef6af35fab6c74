/*
 * Plain holder for a saved record, matching the id, path and text columns of the InstaSaver table.
 */
package app.data;

public class InstaRecord {
    public int recordId;
    public String path;
    public String text;

    public InstaRecord() {
    }

    public InstaRecord(int id, String path, String text) {
        this.recordId = id;
        this.path = path;
        this.text = text;
    }
}
