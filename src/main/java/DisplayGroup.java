/*
 * Plain holder that pairs an integer id with a Vector of entries.
 */
import java.util.Vector;

/**
 * 辅助显示分组信息，用于记录联系人序号及其条目集合。
 */
final class DisplayGroup {
    public int id;
    Vector entries;
}
