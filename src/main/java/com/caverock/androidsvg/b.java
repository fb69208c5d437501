/*
 * A TemporalAdjuster whose behaviour depends on the mode in a. Mode 8 finds the b-th occurrence of
 * weekday c within the temporal's month. Every other mode moves to the nearest weekday c, forward
 * or back. When built from a DayOfWeek, c is its ISO value from 1 to 7. toString uses mode 6, and
 * b() exposes b and c as a zxing ResultPoint.
 */
package com.caverock.androidsvg;

import android.support.v4.media.r_2;

import com.google.zxing.ResultPoint;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.jdk8.Jdk8Methods;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.Temporal;
import org.threeten.bp.temporal.TemporalAdjuster;

public final class b implements TemporalAdjuster
{
    public int a;
    public final int b;
    public final int c;
    
    public b(final int ordinal, final int dayOfWeek) {
        this(ordinal, dayOfWeek, 7);
    }
    
    public b(final int ordinal, final int dayOfWeek, final int mode) {
        this.a = mode;
        this.b = ordinal;
        this.c = dayOfWeek;
    }
    
    /**
     * Mode 9 checks dayOfWeek with Jdk8Methods.requireNonNull before reading it; other modes call
     * getValue directly, so a null still throws, only without the named check.
     */
    public b(final int n, final DayOfWeek dayOfWeek, final int n2) {
        this.a = n2;
        if (n2 != 9) {
            this.b = n;
            this.c = dayOfWeek.getValue();
            return;
        }
        Jdk8Methods.requireNonNull(dayOfWeek, "dayOfWeek");
        this.b = n;
        this.c = dayOfWeek.getValue();
    }
    
    /**
     * The third argument only picks the mode, 9 if it equals 9 and 8 otherwise; the fourth is
     * ignored.
     */
    public b(final int n, final DayOfWeek dayOfWeek, final int n2, final int n3) {
        this(n, dayOfWeek, n2 != 9 ? 8 : 9);
    }
    
    /**
     * Maps only the listed values of c to fixed results, and any other c returns 0.
     */
    public final int a() {
        switch (this.c) {
            default: {
                return 0;
            }
            case 29: {
                return 12;
            }
            case 42: {
                return 16;
            }
            case 2: {
                return 10;
            }
            case 22: {
                return 1073741824;
            }
            case 23: {
                return 15;
            }
            case 5: {
                return 11;
            }
        }
    }
    
    @Override
    public final Temporal adjustInto(final Temporal temporal) {
        switch (this.a) {
            default: {
                // For every mode except 8, a b below 2 means "or same": the temporal is returned
                // unchanged when it already falls on c. An even b moves forward and an odd b moves
                // back.
                final int value = temporal.get(ChronoField.DAY_OF_WEEK);
                final int n = this.b;
                if (n >= 2 || value != this.c) {
                    if ((n & 1) == 0) {
                        final int n3 = value - this.c;
                        // Forward distance: with today 3 (Wednesday) and c 1 (Monday), n3 is 2, so
                        // the move is 5 days; when today equals c, the move is a full 7 days.
                        return temporal.plus((n3 >= 0) ? (7 - n3) : (-n3), ChronoUnit.DAYS);
                    }
                    // Backward mirrors it: today 3 and c 1 give n4 of -2, so 2 days back; today
                    // equal to c gives 7 days back.
                    final int n4 = this.c - value;
                    return temporal.minus((n4 >= 0) ? (7 - n4) : (-n4), ChronoUnit.DAYS);
                }
                break;
            }
            case 8: {
                Temporal with;
                int i;
                if (this.b >= 0) {
                    // n2 is the gap from the first of the month to the first c. A month starting
                    // Wednesday (3) with c Monday (1) gives n2 = 5, which is day 6, and b = 2 adds
                    // a week to reach day 13. b = 0 lands in the previous month.
                    with = temporal.with(ChronoField.DAY_OF_MONTH, 1L);
                    final long n2 = (this.c - with.get(ChronoField.DAY_OF_WEEK) + 7) % 7;
                    i = (int)((this.b - 1L) * 7L + n2);
                }
                else {
                    final ChronoField dayOfMonth = ChronoField.DAY_OF_MONTH;
                    // Negative b counts back from the last day. n5 becomes the zero-or-negative
                    // step to the last c. Last day Friday (5) with c Monday (1) gives n5 = -4, and
                    // each b below -1 removes another week.
                    with = temporal.with(dayOfMonth, temporal.range(dayOfMonth).getMaximum());
                    int n5 = this.c - with.get(ChronoField.DAY_OF_WEEK);
                    if (n5 == 0) {
                        n5 = 0;
                    }
                    else if (n5 > 0) {
                        n5 -= 7;
                    }
                    i = (int)(n5 - (-this.b - 1L) * 7L);
                }
                return with.plus(i, ChronoUnit.DAYS);
            }
        }
        // Reached only when b is 0 or 1 and the temporal already falls on c.
        return temporal;
    }
    
    @Override
    public final String toString() {
        // Mode 6 writes '<', b and a space, then hands the builder, c and '>' to r_2.m; other
        // modes use Object.toString.
        switch (this.a) {
            default: {
                return super.toString();
            }
            case 6: {
                final StringBuilder sb = new StringBuilder();
                sb.append('<');
                sb.append(this.b);
                sb.append(' ');
                return r_2.m(sb, this.c, '>');
            }
        }
    }
    
    /**
     * Uses b and c as the x and y of a ResultPoint, widened to float.
     */
    public final ResultPoint b() {
        return new ResultPoint(this.b, this.c);
    }
}
