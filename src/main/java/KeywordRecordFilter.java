/*
 * Accepts a record only when its bytes, turned into a string, equal the keyword exactly; a
 * conversion error is printed and the record is rejected.
 */
import javax.microedition.rms.RecordFilter;

final class KeywordRecordFilter implements RecordFilter {
    private String keyword = "";

    public KeywordRecordFilter(FileAndRecordStore store, String keyword) {
        this.keyword = keyword;
    }

    public final boolean matches(byte[] data) {
        String line = "";

        try {
            line = AppContext.bytesToString(data);
            if (line.equals(keyword)) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
