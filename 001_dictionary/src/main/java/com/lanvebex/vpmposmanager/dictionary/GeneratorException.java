package com.lanvebex.vpmposmanager.dictionary;

/**
 * The exception thrown when a generation fails.
 */
public class GeneratorException extends Exception
{
    /**
     * Constructor.
     * @param iMessage
     *   The error message.
     */
    public GeneratorException(String iMessage)
    {
        super(iMessage);
    }
}
