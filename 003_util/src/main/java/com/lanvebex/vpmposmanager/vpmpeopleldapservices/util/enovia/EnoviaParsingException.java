package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * A line cannot be read: values in the wrong number or form, or a command in the wrong place.
 */
public class EnoviaParsingException extends EnoviaException {
    public EnoviaParsingException(String aMessage) {
        super(aMessage);
    }
}
