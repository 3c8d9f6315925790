package com.QuareTo.integrate.bean;

/**
 * One point of HomeStatistics' this-week/last-week series; nothing reads its fields yet.
 */
public class WeekPoint {
}
