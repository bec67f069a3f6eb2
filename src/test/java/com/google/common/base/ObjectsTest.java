package com.google.common.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ObjectsTest {

    static final class Name {
    }

    @Test
    public void toStringHelperPrintsNamedAndUnnamedValuesInOrder() {
        assertEquals("Name{x=1, null}", Objects.a(new Name()).a("x", 1).a(null).toString());
        assertEquals("Name{}", Objects.a(Name.class).toString());
    }
}
