/*
 * Immutable collection holding exactly one non-null element. Size, contains, hashing, iteration,
 * list view and array copy all work directly on that element.
 */
package unnamed;

public final class SingletonImmutableSet extends ImmutableCollection {
    public final transient Object element;

    public SingletonImmutableSet(Object element) {
        // getClass throws NullPointerException for a null element, so element is never null once
        // built.
        element.getClass();
        this.element = element;
    }

    @Override
    public final ImmutableList a() {
        return ImmutableList.v(this.element);
    }

    @Override
    public final boolean contains(Object target) {
        return this.element.equals(target);
    }

    @Override
    public final int hashCode() {
        return this.element.hashCode();
    }

    @Override
    public final int copyIntoArray(int i, Object[] array) {
        array[i] = this.element;
        return i + 1;
    }

    @Override
    public final boolean m() {
        return false;
    }

    @Override
    public final ImmutableIterator n_2() {
        return new SingletonIterator(this.element);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        return "[" + this.element.toString() + "]";
    }
}
