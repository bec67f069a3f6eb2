/*
 * Domain error about a goods code, declared by CalcFacade.isValidCode.
 */
package com.evvato.goodscustcalc.domain;

public final class InvalidCodeException extends DomainException
{
    public InvalidCodeException(String message)
    {
        super(message);
    }
}
