/*
 * Checks ErytTimeCalculator at a fixed place and date. It covers the day-of-year count, the sun's
 * angle at noon and at night, and how the minutes move with UV index and phototype. It also covers
 * the codes returned in place of minutes and that a continued session ends sooner.
 */
package base.sun.suncal.solar;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Warsaw (52.2 N, 21.0 E) on 21 June 2016, hours in GMT. */
public class ErytTimeCalculatorTest {

    private static int minutes(int phototype, double hour, double uvIndex) {
        return (Integer) ErytTimeCalculator.calSolar(phototype, 52.2, 21.0, 2016, 6, 21, hour, uvIndex, 0).get(0);
    }

    private static int continued(double hour, double uvIndex, int ofset) {
        return (Integer) ErytTimeCalculator.calSolar(1, 52.2, 21.0, 2016, 6, 21, hour, uvIndex, 0, new double[600], ofset).get(0);
    }

    @Test
    public void julianDayCountsFebruary29InLeapYearsOnly() {
        // 1 March is 31 + 29 + 1 = 61 in the leap year 2016, and 31 + 28 + 1 = 60 in 2015.
        assertEquals(61, ErytTimeCalculator.julianday(2016, 3, 1));
        assertEquals(60, ErytTimeCalculator.julianday(2015, 3, 1));
        assertEquals(1, ErytTimeCalculator.julianday(2015, 1, 1));
    }

    @Test
    public void sunIsHighAtNoonAndBelowTheHorizonAtNight() {
        double rad = Math.PI / 180;
        int day = ErytTimeCalculator.julianday(2016, 6, 21);
        // At 21.0 E, solar noon is 12 - 21.0 / 15 = 10.6 GMT. There the sun stands near 90 - 52.2
        // + 23.4 = 61.2 degrees at the June solstice.
        double noon = ErytTimeCalculator.solar(2016, day, 10.6, rad, Math.PI, 52.2, 21.0);
        assertEquals(61.2, noon, 0.5);
        assertTrue(ErytTimeCalculator.solar(2016, day, 23.0, rad, Math.PI, 52.2, 21.0) < -10);
    }

    @Test
    public void minutesFallWithAHigherUvIndexAndALowerPhototype() {
        int base = minutes(1, 10.0, 3);
        assertTrue(minutes(1, 10.0, 5) < base);
        assertTrue(minutes(3, 10.0, 3) > base);
        // A normal case must lie strictly between 0 and 999, since 999 is what the sunset cases
        // below return.
        assertTrue(base > 0 && base < 999);
    }

    @Test
    public void codesForSunsetFirstAndAnImpossibleUvIndex() {
        assertEquals(999, minutes(1, 16.0, 1));
        assertEquals(999, minutes(1, 22.0, 3));
        assertEquals(9998, minutes(1, 10.0, 30));
        // Below what the clear sky gives at noon with the most ozone searched: no ozone fits.
        assertEquals(9998, minutes(1, 10.0, 1));
        assertEquals(9998, continued(10.0, 1, 0));
    }

    @Test
    public void continuingFromTheDoseTakenEndsSooner() {
        assertTrue(continued(10.5, 3, 100) < continued(10.5, 3, 0));
    }
}
