package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * *PERSON and !PERSON: the person read.
 */
final class EnoviaPersonCommand extends EnoviaCommand {
    EnoviaPersonCommand(EnoviaPerson aValue) {
        super(aValue);
    }
}
