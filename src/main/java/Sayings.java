/*
 * Hands out one of five fixed sayings, chosen at random, for dialog bodies; the table and the
 * generator are static, so all callers share one Random.
 */
import java.util.Random;

/**
 * Short sayings shown as the body of the loading and network-wait dialogs.
 */
final class Sayings {
    private static final String[] SAYINGS = {
        "\u6B63\u5728\u52A0\u8F7D\uFF0C\u8BF7\u7A0D\u5019\u2026",
        "\u5343\u91CC\u4E4B\u884C\uFF0C\u59CB\u4E8E\u8DB3\u4E0B\u3002",
        "\u4E0D\u79EF\u8DEC\u6B65\uFF0C\u65E0\u4EE5\u81F3\u5343\u91CC\u3002",
        "\u5B66\u800C\u4E0D\u601D\u5219\u7F54\uFF0C\u601D\u800C\u4E0D\u5B66\u5219\u6B86\u3002",
        "\u4E09\u4EBA\u884C\uFF0C\u5FC5\u6709\u6211\u5E08\u7109\u3002"
    };
    /**
     * Created once when the class loads and shared by every call.
     */
    private static final Random random = new Random();

    static String randomSaying() {
        return SAYINGS[Math.abs(random.nextInt()) % SAYINGS.length];
    }
}
