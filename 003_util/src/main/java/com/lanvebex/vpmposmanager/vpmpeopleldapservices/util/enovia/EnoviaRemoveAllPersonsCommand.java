package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * -ALL: every person ID removed from the preceding role or context. It carries no value.
 */
final class EnoviaRemoveAllPersonsCommand extends EnoviaCommand {
    EnoviaRemoveAllPersonsCommand() {
        super(null);
    }
}
