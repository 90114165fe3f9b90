package unnamed;

public final class Codec {
    public static String decode(String text) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            // a colour tag is the marker character followed by six hex digits
            if (text.charAt(i) == '\u0109') {
                i += 6;
            } else {
                sb.append(text.charAt(i));
            }
        }
        return sb.toString();
    }
}
