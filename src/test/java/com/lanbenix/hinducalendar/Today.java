package com.lanbenix.hinducalendar;

import org.mockito.MockedStatic;
import org.mockito.Mockito;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Fixes today's date for the code under test: Calendar.getInstance answers a copy of 10:00 on the
 * given day. Close the returned mock after the test.
 */
final class Today {

    static MockedStatic<Calendar> is(int year, int month, int day) {
        Calendar fixed = new GregorianCalendar(year, month, day, 10, 0);
        MockedStatic<Calendar> calendar = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS);
        calendar.when(Calendar::getInstance).thenAnswer(call -> fixed.clone());
        calendar.when(() -> Calendar.getInstance(Mockito.any(Locale.class))).thenAnswer(call -> fixed.clone());
        return calendar;
    }
}
