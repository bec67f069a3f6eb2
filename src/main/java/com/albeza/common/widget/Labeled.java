/*
 * Contract for items shown by ItemAdapter: label text, lookup key, tag value.
 */
package com.albeza.common.widget;

public interface Labeled {
	CharSequence getLabel();

	Object getKey();

	Object getValue();
}
