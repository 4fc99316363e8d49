// Stand-in for the framework's environment exception (com.lanvebex.catjsystem is not served by
// any registry).
package com.lanvebex.catjsystem.catjsyenv;

public class CATEnvException extends Exception
{
    public CATEnvException(String iMessage)
    {
        super(iMessage);
    }
}
