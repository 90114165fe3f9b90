/*
 * Splits an int into n2 bytes of seven bits each, lowest group first.
 */
package unnamed;

public final class ByteSpreader {
    public static byte[] spread(final int n, final int n2) {
        final byte[] array = new byte[n2];
        for (int i = 0; i < n2; ++i) {
            // For example, n=300 gives 44 at index 0 and then 2 at index 1.
            array[i] = (byte) ((n >> i * 7) % 128);
        }
        return array;
    }
}
