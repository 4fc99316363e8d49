package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * A recognised command that is not managed; it carries only its name.
 */
final class EnoviaUnmanagedCommand extends EnoviaCommand {
    EnoviaUnmanagedCommand(String aName) {
        super(aName);
    }

    public String getName() {
        return (String)getValue();
    }
}
