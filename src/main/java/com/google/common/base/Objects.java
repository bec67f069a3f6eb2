package com.google.common.base;

import com.google.common.annotations.GwtCompatible;

import java.util.Arrays;

import javax.annotation.Nullable;

/**
 * Helper functions that operate on any {@code Object}.
 */
@GwtCompatible
public final class Objects {
	private Objects() {
	}

	// Hash code built from all the given values.
	public static int hashCode(@Nullable Object... objects) {
		// A null array hashes to 0, and the order of the values changes the result.
		return Arrays.hashCode(objects);
	}

	// Creates a string helper named after the given class.
	public static ToStringHelper toStringHelper(Class<?> clazz) {
		return new ToStringHelper(simpleName(clazz));
	}

	// Creates a string helper named after the class of the given object.
	public static ToStringHelper toStringHelper(Object obj) {
		return new ToStringHelper(simpleName(obj.getClass()));
	}

	// Null-safe equality check.
	public static boolean equal(@Nullable Object a, @Nullable Object b) {
		return (a == b || ((a != null) && (a.equals(b))));
	}

	// Returns the first value if it is not null, otherwise the second, which must not be null.
	public static <T> T firstNonNull(@Nullable T first, @Nullable T second) {
		// Fails if both values are null.
		return first != null ? first : Preconditions.checkNotNull(second);
	}

	// Short class name without package, outer classes or anonymous class numbers.
	private static String simpleName(Class<?> clazz) {
		// Numbered anonymous parts collapse to a bare dollar sign, so "a.B$1" becomes "a.B$" and
		// the name returned below is empty.
		String canonicalName = clazz.getName().replaceAll("\\$[0-9]+", "\\$");

		int lastDollarSign = canonicalName.lastIndexOf('$');
		if (lastDollarSign == -1)
			lastDollarSign = canonicalName.lastIndexOf('.');
		// With neither '$' nor '.', the index stays -1 and the whole name is returned.
		return canonicalName.substring(lastDollarSign + 1);
	}

	/**
	 * Collects entries in a singly linked list and prints them in insertion order, as
	 * "Name{a=1, b}".
	 */
	public static final class ToStringHelper {
		// Name printed before the braces.
		private final String className;
		// Empty head node of the value list.
		private ValueHolder holderHead = new ValueHolder();

		// Last node of the value list.
		private ValueHolder holderTail = this.holderHead;
		// Whether null values are left out of the output.
		private boolean omitNullValues = false;

		private ToStringHelper(String name) {
			this.className = Preconditions.checkNotNull(name);
		}

		// Appends a new empty node to the value list.
		private ValueHolder addHolder() {
			ValueHolder holder = new ValueHolder();
			// The new node is linked after the current tail before it becomes the tail, which
			// keeps insertion order.
			this.holderTail.next = holder;
			this.holderTail = holder;
			return holder;
		}

		private ToStringHelper addHolder(String name, @Nullable Object value) {
			ValueHolder holder = addHolder();
			holder.value = value;
			holder.name = Preconditions.checkNotNull(name);
			return this;
		}

		public final ToStringHelper addValue(@Nullable Object value) {
			addHolder().value = value;
			return this;
		}

		public final ToStringHelper add(String name, int value) {
			// Numbers are stored as strings, so they are never null and never left out as null
			// values.
			return addHolder(name, String.valueOf(value));
		}

		public final ToStringHelper add(String name, long value) {
			return addHolder(name, String.valueOf(value));
		}

		public final ToStringHelper add(String name, @Nullable Object value) {
			return addHolder(name, value);
		}

		public final String toString() {
			// Null values print as "null" unless omitNullValues is set.
			boolean omitNullValuesSnapshot = this.omitNullValues;
			String nextSeparator = "";
			StringBuilder builder = new StringBuilder(32).append(this.className).append('{');
			// Starts after the empty head node.
			ValueHolder holder = this.holderHead.next;
			while (holder != null) {
				if ((!omitNullValuesSnapshot) || (holder.value != null)) {
					builder.append(nextSeparator);
					// The separator goes only before the second and later printed entries, so
					// skipped values leave no stray comma.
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

		/**
		 * One node of the list that ToStringHelper builds: an optional name, a value and the next
		 * node.
		 */
		private static final class ValueHolder {
			String name;
			Object value;
			ValueHolder next;
		}
	}
}
