package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * *SEPARATOR: the value separator for the following lines.
 */
final class EnoviaSeparatorCommand extends EnoviaCommand {
    EnoviaSeparatorCommand(Character aValue) {
        super(aValue);
    }
}
