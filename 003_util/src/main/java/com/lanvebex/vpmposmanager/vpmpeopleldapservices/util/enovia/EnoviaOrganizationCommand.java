package com.lanvebex.vpmposmanager.vpmpeopleldapservices.util.enovia;

/**
 * *ORG and !ORG: the organization read.
 */
final class EnoviaOrganizationCommand extends EnoviaCommand {
    EnoviaOrganizationCommand(EnoviaOrganization aValue) {
        super(aValue);
    }
}
