package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * *VERSION: the schema version for the following lines.
 */
final class EnoviaVersionCommand extends EnoviaCommand {
    EnoviaVersionCommand(Integer aValue) {
        super(aValue);
    }
}
