/*
 * Domain error holding only a message; CalcFacade.isMobileNodeValid raises it when a catalogue
 * search selects no node.
 */
package com.evvato.goodscustcalc.domain;

public final class NodeNotFoundException extends DomainException
{
    public NodeNotFoundException(String message)
    {
        super(message);
    }
}
