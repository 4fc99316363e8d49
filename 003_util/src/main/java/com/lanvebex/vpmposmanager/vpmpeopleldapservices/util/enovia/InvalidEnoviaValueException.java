package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * A command's value is missing, of the wrong number or not allowed.
 */
public class InvalidEnoviaValueException extends EnoviaException {
    public InvalidEnoviaValueException(String aMessage) {
        super(aMessage);
    }
}
