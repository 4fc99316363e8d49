package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * +PERSON: a person ID added to the preceding role or context.
 */
final class EnoviaAddPersonCommand extends EnoviaCommand {
    EnoviaAddPersonCommand(String aValue) {
        super(aValue);
    }
}
