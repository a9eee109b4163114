import java.util.Vector;

/**
 * 辅助显示分组信息，用于记录条目数量及其集合。
 */
final class DisplayGroup {
    public int count;
    Vector items;
}
