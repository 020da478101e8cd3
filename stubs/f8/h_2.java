/* Stand-in for Kotlin's Pair: V is the first value, W the second. */
package f8;

public final class h_2 {
    public final Object V;
    public final Object W;

    public h_2(Object first, Object second) {
        this.V = first;
        this.W = second;
    }
}
