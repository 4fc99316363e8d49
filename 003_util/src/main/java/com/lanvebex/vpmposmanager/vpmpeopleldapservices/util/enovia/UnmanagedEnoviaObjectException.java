package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * An object of a class the Enovia driver does not write.
 */
public class UnmanagedEnoviaObjectException extends EnoviaException {
    public UnmanagedEnoviaObjectException(String aMessage) {
        super(aMessage);
    }
}
