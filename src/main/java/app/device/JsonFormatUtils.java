/*
 * Two independent text helpers for showing JSON: formatJson pretty-prints by inserting line breaks
 * and tab indentation, and unescapeUnicode turns backslash escapes back into characters.
 */
package app.device;

public class JsonFormatUtils {

    /**
     * A negative indent, reached when closing brackets outnumber opening ones, appends nothing.
     */
    private static void appendIndent(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }


    /**
     * 将 16 进制的 Unicode 编码转换为原始的中文名称
     */
    public static String unescapeUnicode(final String sourceStr){
        final int length = sourceStr.length();
        final StringBuffer unicode = new StringBuffer(length);

        for (int i = 0; i < length; ) {
            char currentChar = sourceStr.charAt(i++);

            if (currentChar == '\\') {
                char nextChar = sourceStr.charAt(i++);

                if (nextChar == 'u') {
                    // 如果是 u, 后面的 4 个字符为 16 进制的数字
                    int value = 0;

                    for (int j = 0; j < 4; j++) {
                        currentChar = sourceStr.charAt(i++);

                        switch (currentChar) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9': {
                                value = (value << 4) + currentChar - '0';
                                break;
                            }
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f': {
                                value = (value << 4) + 10 + currentChar - 'a';
                                break;
                            }
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F': {
                                value = (value << 4) + 10 + currentChar - 'A';
                                break;
                            }
                            default: {
                                throw new IllegalArgumentException(
                                        "Malformed   \\uxxxx   encoding."
                                );
                            }
                        }
                    }

                    unicode.append((char) value);
                } else {
                    if (nextChar == 't') {
                        nextChar = '\t';
                    } else if (nextChar == 'r') {
                        nextChar = '\r';
                    } else if (nextChar == 'n') {
                        nextChar = '\n';
                    } else if (nextChar == 'f') {
                        nextChar = '\f';
                    }

                    unicode.append(nextChar);
                }
            } else {
                unicode.append(currentChar);
            }
        }

        return unicode.toString();
    }

    /**
     * Treats every bracket and comma as structure without tracking string literals, so those
     * characters inside quoted values are also split onto new lines. Example: {"a":[1,2]} becomes
     * {, then one tab and "a":[, two tabs and 1, two tabs and 2, one tab and ], then }, each on
     * its own line.
     */
    public static String formatJson(String json) {
        if (json == null || "".equals(json)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        final char OBE = '{';
        final char OBR = '}';
        final char ABE = '[';
        final char ABR = ']';
        final char SEP = ',';
        // 缩进长度
        int indent = 0;
        char last = 0;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            switch (c) {
                case ABR:
                case OBR:
                    sb.append('\n');
                    appendIndent(sb, --indent);
                    sb.append(c);
                    break;
                case SEP:
                    sb.append(c);
                    // A comma right after a backslash stays on the same line.
                    if (last != '\\') {
                        sb.append('\n');
                        appendIndent(sb, indent);
                    }
                    break;
                case ABE:
                case OBE:
                    sb.append(c).append('\n');
                    appendIndent(sb, ++indent);
                    break;
                default:
                    sb.append(c);
                    break;
            }
            last = c;
        }
        return sb.toString();
    }
}
