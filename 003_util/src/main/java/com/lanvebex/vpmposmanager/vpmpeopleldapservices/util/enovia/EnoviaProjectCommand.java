package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * *PRJ and !PRJ: the project read.
 */
final class EnoviaProjectCommand extends EnoviaCommand {
    EnoviaProjectCommand(EnoviaProject aValue) {
        super(aValue);
    }
}
