/**
 * Holds two strings, both null until assigned.
 */
final class TextPair {
    public String first;
    public String second;

    public TextPair() {
        this.first = null;
        this.second = null;
    }
}
