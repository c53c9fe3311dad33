package com.zensator.standard.electra.utils;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class QueryUtilitiesTest {

    @Test
    public void aMissingRequiredFieldGivesNoBody() {
        assertNull(QueryUtilities.getConnexionRequestBody("awa@exemple.bj", ""));
        assertNull(QueryUtilities.getCreditRequestBody("7", ""));
        assertNull(QueryUtilities.getCreateContactRequestBody("7", "Bintou", "", "", "96000001", "", null));
        assertNull(QueryUtilities.getSendGroupMessageRequestBody("7", "EL7", "ELECTRA", "Bonjour", null, "0", "1"));
        assertNull(QueryUtilities.getSendMessageUnitaireRequestBody("7", "EL7", "ELECTRA", "Bonjour", null, "0", "1"));
        assertNull(QueryUtilities.getUpdateGroupContactRequestBody("7", "", "Famille"));
        assertNull(QueryUtilities.loadBuyCreditRequestBody("7", "MP1", ""));
        assertNotNull(QueryUtilities.getCreateContactRequestBody("7", "Bintou", "", "", "96000001", "", "0"));
    }
}
