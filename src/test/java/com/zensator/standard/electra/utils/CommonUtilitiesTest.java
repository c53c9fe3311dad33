package com.zensator.standard.electra.utils;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

public class CommonUtilitiesTest {

    private static String spaces(String text) {
        return text.replaceAll("\\s|\u00A0|\u202F", " ");
    }

    @Test
    public void amountsAreGroupedByThousandsWithTheCurrency() {
        assertEquals("1 234 567,5 XOF", spaces(CommonUtilities.separateurDeMilliers(1234567.5, "XOF")));
        assertEquals("0 XOF", CommonUtilities.separateurDeMilliers(0, "XOF"));
        assertEquals("12 500 F", spaces(CommonUtilities.separateurDeMilliers("12500", "F")));
        assertEquals("0 F", CommonUtilities.separateurDeMilliers("", "F"));
    }

    @Test
    public void datesFormatParseAndCloseTheirPeriods() {
        Date date = new GregorianCalendar(2026, Calendar.JANUARY, 31, 9, 5).getTime();
        assertEquals("31/01/2026", DateUtilities.formatDate(date, DatePatterns.SLASH_DD_MM_YYYY.getValeur()));
        assertEquals("", DateUtilities.formatDate(null, DatePatterns.HH_MM.getValeur()));
        assertEquals("2026-01-31", DateUtilities.formatStringDate("31-01-2026", "dd-MM-yyyy", "yyyy-MM-dd"));
        assertEquals("01/02/2026", DateUtilities.formatDate(DateUtilities.addOneDay(date), "dd/MM/yyyy"));
        assertEquals("27/02/2026", DateUtilities.formatDate(DateUtilities.addOneMonth(date), "dd/MM/yyyy"));
        assertEquals("06/02/2026", DateUtilities.formatDate(DateUtilities.addOneWeek(date), "dd/MM/yyyy"));
        assertEquals("30/01/2027", DateUtilities.formatDate(DateUtilities.addOneYear(date), "dd/MM/yyyy"));
        assertEquals("2026-01-31 00:00", DateUtilities.formatDate(
                DateUtilities.changeDateFormat(date, "yyyy-MM-dd"), "yyyy-MM-dd HH:mm"));
    }
}
