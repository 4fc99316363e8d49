package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * Base of the errors met reading or writing Enovia files.
 */
public class EnoviaException extends Exception {
    public EnoviaException(String aMessage) {
        super(aMessage);
    }
}
