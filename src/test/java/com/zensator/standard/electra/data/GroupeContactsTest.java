/*
 * Checks the static helpers of GroupeContacts on a list headed by the getSelectionnez placeholder:
 * getChosenGroupPosition maps a group id to its list index and falls back to 0, the placeholder,
 * when no id matches, and extractStringList returns the names in list order.
 */
package com.zensator.standard.electra.data;

import com.zensator.standard.electra.data.models.GroupeContacts;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class GroupeContactsTest {

    @Test
    public void theChosenGroupIsFoundByIdAndAMissIsTheFirstEntry() {
        List<GroupeContacts> groups = Arrays.asList(GroupeContacts.getSelectionnez("Aucun"),
                new GroupeContacts(4, 2, "Famille"), new GroupeContacts(9, 0, "Bureau"));
        // Id 9 is "Bureau" at index 2 and id 4 is "Famille" at index 1; id 12 matches nothing and
        // gives 0.
        assertEquals(2, GroupeContacts.getChosenGroupPosition(groups, 9));
        assertEquals(1, GroupeContacts.getChosenGroupPosition(groups, 4));
        assertEquals(0, GroupeContacts.getChosenGroupPosition(groups, 12));
        assertEquals(Arrays.asList("Aucun", "Famille", "Bureau"), GroupeContacts.extractStringList(groups));
    }
}
