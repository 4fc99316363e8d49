package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * A line starts with no known command, or its parser fails.
 */
public class UnknownEnoviaCommandException extends EnoviaException {
    public UnknownEnoviaCommandException(String aMessage) {
        super(aMessage);
    }
}
