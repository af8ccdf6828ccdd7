/*
 * Mutable holder of a float value, an index and a count; the empty constructor leaves all three at
 * zero.
 */
package unnamed;

public final class TimedValue {
    public float value;
    public int index;
    public int count;

    public TimedValue() {
    }

    public TimedValue(int i, float value, int count) {
        this.value = value;
        this.index = i;
        this.count = count;
    }
}
