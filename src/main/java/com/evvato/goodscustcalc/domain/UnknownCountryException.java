package com.evvato.goodscustcalc.domain;

public final class UnknownCountryException extends DomainException
{
    public UnknownCountryException(String message)
    {
        super(message);
    }
}
