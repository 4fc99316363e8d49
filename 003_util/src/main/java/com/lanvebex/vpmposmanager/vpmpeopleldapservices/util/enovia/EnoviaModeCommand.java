/*
 * Carries a *MODE line's text as this command's string value.
 */
package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * *MODE: the mode setting.
 */
final class EnoviaModeCommand extends EnoviaCommand {
    EnoviaModeCommand(String aValue) {
        super(aValue);
    }
}
