package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * *CTX and !CTX: the context read.
 */
final class EnoviaContextCommand extends EnoviaCommand {
    EnoviaContextCommand(EnoviaContext aValue) {
        super(aValue);
    }
}
