/*
 * A mutable integer rectangle with an edge-inclusive point test and a multi-line text form.
 */
package unnamed;

public final class Rect {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rect() {
        this(0, 0, 0, 0);
    }

    public Rect(final int x, final int y, final int width, final int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Edges count as inside, so rect 0,0,10,10 contains 10,10; a negative width or height makes it
     * contain nothing.
     */
    public final boolean contains(final int n, final int n2) {
        return this.x <= n && this.y <= n2 && this.x + this.width >= n && this.y + this.height >= n2;
    }

    public final String toString() {
        // Writes each field as name=value on its own line, with no newline after height.
        final StringBuffer sb;
        (sb = new StringBuffer()).append("x=").append(this.x).append("\n");
        sb.append("y=").append(this.y).append("\n");
        sb.append("width=").append(this.width).append("\n");
        sb.append("height=").append(this.height);
        return sb.toString();
    }
}
