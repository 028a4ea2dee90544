/*
 * Unchecked error carrying a message, with a generic one when none is given.
 */
package com.soltalin;

public class RayError extends Error 
{
    public RayError() {
        super("Unknown error.");
    }

    public RayError(String pMessage) 
    {
        super(pMessage);
    }
}
