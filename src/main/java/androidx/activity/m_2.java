/*
 * Pairs an int kind with an owner object, both fixed at construction.
 */
package androidx.activity;

public final class m_2 {
    public final int kind;
    public final Object owner;

    public m_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
