package com.google.common.base;

import javax.annotation.Nullable;

/**
 * Collects entries in a singly linked list and prints them in insertion order, as "Name{a=1, b}".
 */
public final class Objects$ToStringHelper {
    // Name printed before the braces.
    private final String a;
    // Empty head node of the value list.
    private Objects$ToStringHelper$ValueHolder b = new Objects$ToStringHelper$ValueHolder((byte) 0);

    // Last node of the value list.
    private Objects$ToStringHelper$ValueHolder c = this.b;
    // Whether null values are left out of the output.
    private boolean d = false;

    private Objects$ToStringHelper(String name) {
        this.a = Preconditions.checkNotNull(name);
    }

    /**
     * Entry point used by Objects; the byte argument is ignored.
     */
    Objects$ToStringHelper(String name, byte marker) {
        this(name);
    }

    // Appends a new empty node to the value list.
    private Objects$ToStringHelper$ValueHolder a() {
        Objects$ToStringHelper$ValueHolder holder = new Objects$ToStringHelper$ValueHolder((byte) 0);
        // The new node is linked after the current tail before it becomes the tail, which keeps
        // insertion order.
        this.c.next = holder;
        this.c = holder;
        return holder;
    }

    private Objects$ToStringHelper b(String name, @Nullable Object value) {
        Objects$ToStringHelper$ValueHolder holder = a();
        holder.value = value;
        holder.name = Preconditions.checkNotNull(name);
        return this;
    }

    public final Objects$ToStringHelper a(@Nullable Object value) {
        a().value = value;
        return this;
    }

    public final Objects$ToStringHelper a(String name, int value) {
        // Numbers are stored as strings, so they are never null and never left out as null values.
        return b(name, String.valueOf(value));
    }

    public final Objects$ToStringHelper a(String name, long value) {
        return b(name, String.valueOf(value));
    }

    public final Objects$ToStringHelper a(String name, @Nullable Object value) {
        return b(name, value);
    }

    public final String toString() {
        // Null values print as "null" unless d is set.
        boolean omitNullValuesSnapshot = this.d;
        String nextSeparator = "";
        StringBuilder builder = new StringBuilder(32).append(this.a).append('{');
        // Starts after the empty head node.
        Objects$ToStringHelper$ValueHolder holder = this.b.next;
        while (holder != null) {
            if ((!omitNullValuesSnapshot) || (holder.value != null)) {
                builder.append(nextSeparator);
                // The separator goes only before the second and later printed entries, so skipped
                // values leave no stray comma.
                nextSeparator = ", ";

                // Entries added without a name print only their value.
                if (holder.name != null) {
                    builder.append(holder.name).append('=');
                }
                builder.append(holder.value);
            }
            holder = holder.next;
        }
        return builder.append('}').toString();
    }
}
