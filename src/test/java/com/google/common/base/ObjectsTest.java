/*
 * Checks that toStringHelper, given an instance or a class, prints the simple class name and then
 * named and unnamed values in insertion order.
 */
package com.google.common.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ObjectsTest {

    static final class Name {
    }

    @Test
    public void toStringHelperPrintsNamedAndUnnamedValuesInOrder() {
        assertEquals("Name{x=1, null}", Objects.toStringHelper(new Name()).add("x", 1).addValue(null).toString());
        assertEquals("Name{}", Objects.toStringHelper(Name.class).toString());
    }
}
