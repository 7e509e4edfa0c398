// Stands in for the transaction platform's message: it holds the body.
package com.brinofen.message;

public class HiMessage
{
    private final HiETF body;

    public HiMessage(HiETF body)
    {
        this.body = body;
    }

    public HiETF getETFBody()
    {
        return body;
    }

    public Object getBody()
    {
        return body;
    }
}
