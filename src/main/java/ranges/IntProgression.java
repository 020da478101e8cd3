/*
 * An arithmetic progression of ints from first towards endInclusive by a positive step; last is the
 * last value it reaches, which equals endInclusive when step is 1.
 */
package ranges;

public final class IntProgression {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int first, int endInclusive, int step) {
        this.first = first;
        this.step = step;
        this.last = first < endInclusive ? endInclusive - Math.floorMod(endInclusive - first, step) : endInclusive;
    }
}
