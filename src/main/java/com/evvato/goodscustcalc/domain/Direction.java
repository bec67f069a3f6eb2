/*
 * Trade direction of a calculation; CalcSession defaults to IMPORT.
 */
package com.evvato.goodscustcalc.domain;

public enum Direction {
	IMPORT, EXPORT;
}
