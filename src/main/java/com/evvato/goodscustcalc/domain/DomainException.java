/*
 * Checked base exception for domain errors; it carries only a message.
 */
package com.evvato.goodscustcalc.domain;

public class DomainException extends Exception {

    public DomainException(String message) {
        super(message);
    }

}
