/*
 * Plain holder for one day's date and its display color.
 */
package com.lanbenix.hinducalendar;

class DayView {
    public int day;
    public int month;
    public int year;

    public int color;
}
