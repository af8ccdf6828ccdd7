/*
 * Holds items, a symbol, a weight, a name and a label; the hash uses only symbol, label and name.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemKey {
    public final ArrayList items;
    public final char symbol;
    public final double weight;
    public final String name;
    public final String label;

    public ItemKey(ArrayList items, char c, double weight, String name, String label) {
        this.items = items;
        this.symbol = c;
        this.weight = weight;
        this.name = name;
        this.label = label;
    }

    /**
     * Starts from the symbol times 31 and passes it with 31 and str to StringBuilderUtils.g. It
     * then adds str2's hashCode, so a null str2 throws NullPointerException.
     */
    public static int combineHash(char c, String str, String str2) {
        return StringBuilderUtils.g(c * 31, 31, str) + str2.hashCode();
    }

    @Override
    public final int hashCode() {
        return combineHash(this.symbol, this.label, this.name);
    }
}
