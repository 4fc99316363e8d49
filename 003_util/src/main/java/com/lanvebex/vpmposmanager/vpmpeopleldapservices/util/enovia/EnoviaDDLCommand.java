/*
 * Carries a *DDL line's text as this command's string value.
 */
package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * *DDL: the DDL setting.
 */
final class EnoviaDDLCommand extends EnoviaCommand {
    EnoviaDDLCommand(String aValue) {
        super(aValue);
    }
}
