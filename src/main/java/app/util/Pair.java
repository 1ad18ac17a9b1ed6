/*
 * Immutable two-value holder with value-based equality and hashing. The constructor casts its
 * Object and Parcelable arguments to the type parameters without checking.
 */
package app.util;

import android.os.Parcelable;

public final class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(Object first, Parcelable second) {
        this.first = (F) first;
        this.second = (S) second;
    }

    @Override
    public boolean equals(Object p) {
        if (p instanceof Pair) {
            Pair lhs = (Pair) p;
            return ObjectUtil.equal(lhs.first, first) && ObjectUtil.equal(lhs.second, second);
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Pair").append("{").append(first).append(" ").append(second).append("}");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // XORs the two hashes, counting null as 0, so equal pairs get equal hashes. A pair and its
        // swapped pair also hash the same.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }
}
