/*
 * Weekday bit flags, each a distinct bit, combinable into one mask.
 */
package com.dallanex.kastlesdk.ble.util.constant;

public interface KSWorkingDay {
    int SUNDAY = 0x40;
    int MONDAY = 0x1;
    int TUESDAY = 0x2;
    int WEDNESDAY = 0x4;
    int THURSDAY = 0x8;
    int FRIDAY = 0x10;
    int SATURDAY = 0x20;
}
