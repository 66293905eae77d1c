package util;

public final class MessageBuilder {

    private MessageBuilder() {
    }

    /**
     * The two parts as one message, separated by a space.
     */
    public static String build(String first, String second) {
        return first + " " + second;
    }
}
