// Stands in for the transaction platform's exception: a code and a text, both in the message.
package com.brinofen.exception;

public class HiException extends Exception
{
    public HiException(String code, String msg)
    {
        super(code + " " + msg);
    }
}
