package com.lanvebex.vpmposmanager.dictionary;

/**
 * The VPMPeopleCusto program: runs the generator and exits with its code.
 */
public class VPMPeopleCusto
{
    /**
     * Program entry point.
     * @param iArgument
     *   The command line arguments (see Generator.usage()).
     */
    public static void main(String[] iArgument)
    {
        System.exit(Generator.main(iArgument));
    }
}
