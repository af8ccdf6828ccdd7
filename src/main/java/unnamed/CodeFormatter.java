/*
 * Holds two digit tables and a static routine that expands a short barcode string into its long
 * form. The first character is kept, the six digits after it are spread around a run of zeros, and
 * an eighth character is appended when present.
 */
package unnamed;

public abstract class CodeFormatter extends com.google.zxing.oned.UPCEANReader {
    public static final int[] WEIGHTS = {0, 11, 13, 14, 19, 25, 28, 21, 22, 26};
    public static final int[][] WEIGHT_TABLES = {{56, 52, 50, 49, 44, 38, 35, 42, 41, 37}, {7, 11, 13, 14, 19, 25, 28, 21, 22, 26}};

    // Expands the compressed code, padding with zeros at a position chosen by its sixth digit.
    public static String normalizeCode(String inputCode) {
        char[] chars = new char[6];
        // The input needs at least seven characters, or getChars throws
        // StringIndexOutOfBoundsException.
        inputCode.getChars(1, 7, chars, 0);
        StringBuilder sb = new StringBuilder(12);
        sb.append(inputCode.charAt(0));
        char lastChar = chars[5];
        switch (lastChar) {
            case '0':
            case '1':
            case '2':
                sb.append(chars, 0, 2);
                sb.append(lastChar);
                sb.append("0000");
                sb.append(chars, 2, 3);
                break;
            case '3':
                sb.append(chars, 0, 3);
                sb.append("00000");
                sb.append(chars, 3, 2);
                break;
            case '4':
                sb.append(chars, 0, 4);
                sb.append("00000");
                sb.append(chars[4]);
                break;
            default:
                // Example: for "01234565" the digits are 123456 and the last is '6', so this gives
                // "0" + "12345" + "0000" + "6", and the eighth character '5' makes "012345000065".
                sb.append(chars, 0, 5);
                sb.append("0000");
                sb.append(lastChar);
                break;
        }
        if (inputCode.length() >= 8) {
            sb.append(inputCode.charAt(7));
        }
        return sb.toString();
    }
}
