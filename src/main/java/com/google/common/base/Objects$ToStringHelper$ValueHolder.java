package com.google.common.base;

/**
 * One node of the list that Objects$ToStringHelper builds: an optional name, a value and the next
 * node.
 */
final class Objects$ToStringHelper$ValueHolder {
    String name;
    Object value;
    Objects$ToStringHelper$ValueHolder next;

    /**
     * The byte argument is ignored, as in Objects$ToStringHelper.
     */
    Objects$ToStringHelper$ValueHolder(byte marker) {
    }
}
