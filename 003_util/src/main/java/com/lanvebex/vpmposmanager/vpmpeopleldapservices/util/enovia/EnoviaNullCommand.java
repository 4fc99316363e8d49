package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * *NULL: the null marker for the following lines.
 */
final class EnoviaNullCommand extends EnoviaCommand {
    EnoviaNullCommand(String aValue) {
        super(aValue);
    }
}
