package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * -PERSON: a person ID removed from the preceding role or context.
 */
final class EnoviaRemovePersonCommand extends EnoviaCommand {
    EnoviaRemovePersonCommand(String aValue) {
        super(aValue);
    }
}
