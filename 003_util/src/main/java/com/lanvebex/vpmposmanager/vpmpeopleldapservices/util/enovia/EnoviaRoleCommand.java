package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * *ROLE and !ROLE: the role read.
 */
final class EnoviaRoleCommand extends EnoviaCommand {
    EnoviaRoleCommand(EnoviaRole aValue) {
        super(aValue);
    }
}
