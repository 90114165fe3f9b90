/*
 * Parses one line into a code string and a list of signed byte parameters, which are separated by
 * "¡". If splitting or any number parse fails, the parameters become one zero byte.
 */
package unnamed;

public final class CodeEntry {
    private String code;
    private byte[] params;

    public CodeEntry(String line) {
        code = "";
        try {
            String[] parts = MessageParser.split(line, "¡", false);
            code = parts[0];
            params = new byte[parts.length - 1];

            for (int i = 0; i < params.length; i++) {
                params[i] = Byte.parseByte(parts[i + 1]);
            }
        } catch (Exception e) {
            // On failure, code may already hold the first field, because it is assigned before the
            // numbers are parsed.
            params = new byte[1];
            params[0] = 0;
        }
    }

    public final String getCode() {
        return code;
    }

    public final byte[] getParams() {
        return params;
    }
}
