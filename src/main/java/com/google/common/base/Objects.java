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
	public static int a(@Nullable Object... objects) {
		// A null array hashes to 0, and the order of the values changes the result.
		return Arrays.hashCode(objects);
	}

	// Creates a string helper named after the given class.
	public static Objects$ToStringHelper a(Class<?> clazz) {
		return new Objects$ToStringHelper(b(clazz), (byte) 0);
	}

	// Creates a string helper named after the class of the given object.
	public static Objects$ToStringHelper a(Object obj) {
		return new Objects$ToStringHelper(b(obj.getClass()), (byte) 0);
	}

	// Null-safe equality check.
	public static boolean a(@Nullable Object a, @Nullable Object b) {
		return (a == b || ((a != null) && (a.equals(b))));
	}

	// Returns the first value if it is not null, otherwise the second, which must not be null.
	public static <T> T b(@Nullable T first, @Nullable T second) {
		// Fails if both values are null.
		return first != null ? first : Preconditions.checkNotNull(second);
	}

	// Short class name without package, outer classes or anonymous class numbers.
	private static String b(Class<?> clazz) {
		// Numbered anonymous parts collapse to a bare dollar sign, so "a.B$1" becomes "a.B$" and
		// the name returned below is empty.
		String canonicalName = clazz.getName().replaceAll("\\$[0-9]+", "\\$");

		int lastDollarSign = canonicalName.lastIndexOf('$');
		if (lastDollarSign == -1)
			lastDollarSign = canonicalName.lastIndexOf('.');
		// With neither '$' nor '.', the index stays -1 and the whole name is returned.
		return canonicalName.substring(lastDollarSign + 1);
	}
}
