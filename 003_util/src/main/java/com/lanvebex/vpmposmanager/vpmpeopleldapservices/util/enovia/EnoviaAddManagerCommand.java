package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * +MANAGER: the ID of an organization the preceding person manages.
 */
final class EnoviaAddManagerCommand extends EnoviaCommand {
    EnoviaAddManagerCommand(String aValue) {
        super(aValue);
    }
}
