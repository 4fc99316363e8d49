package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * A blank or comment line. It carries no value.
 */
final class EnoviaIgnoredCommand extends EnoviaCommand {
    EnoviaIgnoredCommand() {
        super(null);
    }
}
