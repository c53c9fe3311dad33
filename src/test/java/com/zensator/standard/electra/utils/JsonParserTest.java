package com.zensator.standard.electra.utils;

import com.zensator.standard.electra.data.models.ConnexionWS;
import com.zensator.standard.electra.data.models.Historique;
import com.zensator.standard.electra.data.models.Pack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void emptyMalformedAndWrongRootInputGiveNull() {
        assertNull(JsonParser.getResponseCreate(null));
        assertNull(JsonParser.getResponseCreate(""));
        assertNull(JsonParser.getConnexionData("{success:"));
        assertNull(JsonParser.getResponseCredit("not json"));
        assertNull(JsonParser.getListContact("{\"Nom\":\"Bintou\"}"));
        assertNull(JsonParser.getListGroupContact("[1, 2]"));
        assertNull(JsonParser.getListHistoriqueSms("[{\"message\":\"a\"}, \"b\"]"));
        assertTrue(JsonParser.getListPack("[]").isEmpty());
    }

    @Test
    public void fieldsLandInTheirPlacesWhateverTheConstructorOrder() {
        ConnexionWS connexion = JsonParser.getConnexionData(
                "{\"success\":1,\"id\":7,\"username\":\"Awa\",\"identifiant\":\"EL7\",\"msg\":\"ok\",\"pseudo\":\"A\"}");
        assertEquals(7, connexion.getIdUser());
        assertEquals("EL7", connexion.getIdentifiant());
        assertEquals("ok", connexion.getMessage());

        List<Pack> packs = JsonParser.getListPack("[{\"idPack\":2,\"pack\":\"500\",\"unite\":\"25\",\"montant\":\"12500\"}]");
        assertEquals("500", packs.get(0).getPack());
        assertEquals("12500", packs.get(0).getMontant());
        assertEquals("25", packs.get(0).getUnite());

        List<Historique> purchases = JsonParser.getListHistorique("[{\"date\":\"2026-12-17\",\"sms\":\"60\"}]");
        assertEquals("2026-12-17", purchases.get(0).getDate());
        assertEquals(60, purchases.get(0).getNombreSms());
        assertTrue(Double.isNaN(purchases.get(0).getMontant()));
        assertEquals(0, JsonParser.getResponseCreate("{\"msg\":\"refusé\"}").getSuccess());
    }
}
