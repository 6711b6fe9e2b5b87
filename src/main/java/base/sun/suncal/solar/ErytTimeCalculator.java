/*
 * Estimates how many minutes of sun exposure, from a given start time and place, it takes for the
 * accumulated erythemal UV dose to exceed a threshold chosen by skin phototype. Each calSolar
 * variant turns the date into a day of year with julianday and gets solar elevation from solar. It
 * then scans total ozone to find the value at which a clear-sky UV model matches the given UV
 * index divided by a cloud factor. With that ozone fixed, it steps forward one minute at a time,
 * recomputes the UV index from the new elevation and integrates the dose into an array. It returns
 * a list of the minute count or exit code, the dose array and the starting offset, and prints a
 * summary line at each exit.
 */
package base.sun.suncal.solar;

import java.util.ArrayList;
import java.util.List;

public class ErytTimeCalculator {
    /**
     * Default inputs for a run; calSolar takes all of its inputs as parameters and does not read
     * these, except dose, which the first calSolar variant fills.
     */
    static double rlat = 54.34;
    static double rlon = 19.23;
    /**
     * Cumulative dose per minute, written by the first calSolar variant, which zeroes it on each
     * call; the list holds a reference to this same array, so a later call overwrites what an
     * earlier result shows. The itimemed > 598 exit keeps writes at index 598 or lower.
     */
    static double dose[] = new double[600];
    static int irok = 2015;
    static int mies = 7;
    static int iday = 23;
    static double hour0 = 12.333;
    static int iphototype = 2;
    static double uvindex = 1.5;
    static int ihour2 = 10;
    static int imin2 = 0;
    static int icmf1 = 5;
    int icmf = 5;
    /**
     * Whole hours and rounded minutes of hour0: for 12.333, ihour0 is 12 and imin0 is (0.333 * 60
     * + 0.5) truncated, which is 20.
     */
    double ihour0 = getIntValue(hour0);
    double imin0 = getIntValue((hour0 - ihour0) * 60 + 0.5);
    double ofset = 0.;
    double hour = hour0;


    /**
     * Truncates toward zero by casting, so 12.333 gives 12 and -0.7 gives 0; solar uses it for the
     * leap-day count.
     */
    public static int getIntValue(double hour0) {
        return (int) hour0;
    }


    /**
     * Fills the static dose array from zero and maps phototypes 0 to 5. icmf indexes the
     * five-entry cmf table, so it must be 0 to 4. The first list entry is the minute at which the
     * dose passed the threshold, 999 if the sun set or 599 minutes passed first, or 9998 if no
     * ozone value fits the given index.
     */
    public static List calSolar(int iphototype, double rlat, double rlon, int irok, int mies, int iday, double hour,
                                double uvindex, int icmf) {
        List list = new ArrayList();
        double ofset = 0.;
        double cmf[] = {1.0, 0.8, 0.7, 0.5, 0.35};
        int itimemed;

        double tot_o3 = 0.;
        double tot1 = 0.0;

        double pi = 3.141592653;
        double rad = pi / 180.0;
        double twopi = 2.0 * pi;
        double epsil;
        epsil = 0.17;
        double tau = 0.58;
        double S = 1.24;
        double FF = 2.0;
        double GG = 1.62;
        int HH = 280;
        double RJ = 1.4;

        int rmed = 0;
        double rmix;
        double power;


        for (int i = 0; i <= 599; i++) {
            dose[i] = 0.0;
        }


        // Threshold for dosex per phototype; an unlisted phototype leaves rmed at 0, so the first
        // step that adds any dose ends the loop.
        switch (iphototype) {
            case 0:
                rmed = 200;
                break;
            case 1:
                rmed = 250;
                break;
            case 2:
                rmed = 300;
                break;
            case 3:
                rmed = 400;
                break;
            case 4:
                rmed = 600;
                break;
            case 5:
                rmed = 1000;
                break;
            default:
                break;
        }

        int julday;
        double outElSol;
        double sza;
        double sza0;
        double d0_d;
        double rmi0;
        double uva;
        double delta1;
        double delta;
        double uvi;
        double uvi_clear;
        // Removes the cloud factor to get the clear-sky target: with icmf 2 (0.7) and uvindex 3.5
        // the target is 5.0.
        double uvindex_clear = uvindex / cmf[icmf];

        julday = julianday(irok, mies, iday);

        outElSol = solar(irok, julday, hour, rad, pi, rlat, rlon);

        // Zenith angle at the start time; sza0 keeps it for the printed summary while sza is
        // reused in the loop.
        sza = 90. - outElSol;
        sza0 = sza;
        //mean eart-sun distance relative to its actual value
        d0_d = 1.0 + .034 * Math.cos((julday) * twopi / 365.0);

        rmi0 = Math.cos(rad * sza);
        // rmix blends cos(sza) with a floor of epsil, so at sza 90 it is still 0.17 and power is
        // 0.58 / 0.17, about 3.41.
        rmix = (1.0 - epsil) * rmi0 + epsil;
        power = tau / rmix;
        // The cap only acts when rmix is below 0.029, which needs a negative cos(sza); it keeps
        // exp(-power) at or above e^-20.
        if (power > 20.0)
            power = 20.0;
        // This factor does not depend on ozone, so it is computed once before the search.
        uva = S * rmix * Math.exp(-power) * d0_d;


        //search for the total ozone at which the modelled clear-sky UV index crosses the given one
        delta1 = 1000.0;
        // Ozone runs from 200 to 699 in steps of 1. While the sun is up, the modelled index falls
        // as ozone rises, so the first change of delta from positive to negative marks the
        // crossing.
        for (int j = 1; j <= 500; j++) {
            double tot = 200. + (j - 1);
            double X = 1000.0 * (rmi0 / tot);
            uvi = uva * (Math.pow(X, GG) * FF + HH / tot + RJ);
            delta = uvi - uvindex_clear;
            // delta1 starts at 1000, so a model value already below the target at 200 counts as a
            // crossing at j = 1; tot1 is then still 0, the midpoint is 100 and the 9998 exit
            // follows.
            if (delta1 > 0 && delta < 0) {
                tot_o3 = tot;
                System.out.println("TUTAJ");
                System.out.println(tot_o3);
                System.out.println(uvi);
                System.out.println(uvindex_clear);
                break;
            } else {
                delta1 = delta;
                tot1 = tot;

            }
        }

        // The result is the midpoint of the last two ozone values tried. With no crossing while the
        // sun is up, no ozone fits the given index: tot_o3 stays 0 and triggers the 9998 exit later.
        // Below the horizon the model gives no number, and the sunset exit follows.
        if (tot_o3 > 0. || rmi0 < 0.)
            tot_o3 = 0.5 * (tot_o3 + tot1);

        // Start values kept for the summary line, since hour and uvindex change inside the loop.
        double uvindex0 = uvindex;
        double hour0 = hour;
        double dosex = ofset, rmi01, rmix1, power1, X, uva1, uv_all;
        itimemed = 0;
        //dose
        for (int k = 0; k <= 999; k++) {
            // The clock advances before each evaluation, so the first step uses the elevation one
            // minute after the start.
            hour = hour + 1.0 / 60.0;
            outElSol = solar(irok, julday, hour, rad, pi, rlat, rlon);
            sza = 90. - outElSol;
            //Sza
            if (tot_o3 < 200.) {
                // Any ozone under 200, including 0 from a failed search or 100 from a first-step
                // crossing, ends the run before any dose is added.
                itimemed = 9998;
                System.out.println("Drukuje 3");
                String out = irok + " " + mies + " " + iday + " " + hour0 + " " + tot_o3 + " " + uvindex0 + " " + uvindex + " " + icmf + " " + itimemed + " " + sza0 + " " + sza;
                System.out.println(out);
                break;
            }
            // itimemed is replaced by 999, so the result no longer carries the minutes counted,
            // though dose still holds their values.
            if (sza > 89.9999 || itimemed > 598) {
                itimemed = 999;
                System.out.println("Drukuje 2");
                String out = irok + " " + mies + " " + iday + " " + hour0 + " " + tot_o3 + " " + uvindex0 + " " + uvindex + " " + icmf + " " + itimemed + " " + sza0 + " " + sza;
                System.out.println(out);
                break;
            }
            // Same model as at the start, now with the found ozone fixed and the zenith angle of
            // this minute.
            rmi01 = Math.cos(pi * sza / 180.0);
            rmix1 = (1.0 - epsil) * rmi01 + epsil;
            power1 = tau / rmix1;
            X = 1000.0 * rmi01 / tot_o3;
            if (power1 > 20.0)
                power1 = 20.0;
            uva1 = d0_d * S * rmix1 * Math.exp(-power1);
            uvi_clear = uva1 * (Math.pow(X, GG) * FF + HH / tot_o3 + RJ);
            // Applies the same cloud factor that was removed from the target.
            uv_all = uvi_clear * cmf[icmf];
            itimemed++;
            // Trapezoid step: the mean of the previous and current index, times 25 per index unit
            // and 60 seconds per step, divided by 1000. With indexes 3 and 4 it adds 0.5 * 7 * 60
            // * 25 / 1000 = 5.25. On the first step the previous value is the given uvindex.
            dosex = dosex + 0.5 * (uv_all + uvindex) * (60.0) * (25.0) / 1000.0;
            dose[itimemed - 1] = dosex;

            // Strictly greater, so a dose equal to rmed keeps the loop going; on exit itimemed is
            // the number of minutes counted.
            if (dosex > rmed) {
                String out = irok + " " + mies + " " + iday + " " + hour0 + " " + tot_o3 + " " + uvindex0 + " " + uvindex + " " + icmf + " " + itimemed + " " + sza0 + " " + sza;
                System.out.println(out);
                break;
            } else {
                uvindex = uv_all;
            }
        }

        // List order: minutes or exit code, the dose array, then the offset, which is 0 in this
        // variant.
        list.add(itimemed);
        list.add(dose);
        list.add(ofset);

        return list;
    }

    /**
     * Writes into the caller's dose array, which needs at least 599 entries, starts the running
     * dose at ofset and returns ofset unchanged.
     */
    public static List calSolar(int iphototype, double rlat, double rlon, int irok, int mies, int iday, double hour,
                                double uvindex, int icmf, double dose[], int ofset) {

        List list = new ArrayList();
        //paramaters
        double cmf[] = {1.0, 0.8, 0.7, 0.5, 0.35};


//local
        double tot_o3 = 0.;

        double tot1 = 0.0;

        //constants
        double pi = 3.141592653;
        double rad = pi / 180.0;
        double twopi = 2.0 * pi;
        double epsil;
        epsil = 0.17;
        double tau = 0.58;
        double S = 1.24;
        double FF = 2.0;
        double GG = 1.62;
        int HH = 280;
        double RJ = 1.4;

        //dose threshold
        int rmed = 0;
        // Phototypes here run 1 to 6, with thresholds that differ from the other variant; anything
        // else leaves rmed at 0.
        switch (iphototype) {
            case 1:
                rmed = 200;
                break;
            case 2:
                rmed = 250;
                break;
            case 3:
                rmed = 300;
                break;
            case 4:
                rmed = 400;
                break;
            case 5:
                rmed = 600;
                break;
            case 6:
                rmed = 900;
                break;
            default:
                break;
        }
        //sun exposure loop starts
        //paramaters
        double uvindex_clear = uvindex / cmf[icmf];
        //local
        int julday;
        double outElSol, sza, sza0, d0_d;
        double rmi0, rmix, power, uva;
        double delta1, delta, uvi;
        //time of exposure calculation
        double uvindex0 = uvindex, hour0 = hour;
        //    ERYTEMAL doze calculation

        //calculation of doze

        julday = julianday(irok, mies, iday);
        outElSol = solar(irok, julday, hour, rad, pi, rlat, rlon);
        sza = 90. - outElSol;
        //sza and solar elevation at the beginning
        sza0 = sza;
        //mean eart-sun distance relative to its actual value
        d0_d = 1.0 + .034 * Math.cos((julday) * twopi / 365.0);

        rmi0 = Math.cos(rad * sza);
        rmix = (1.0 - epsil) * rmi0 + epsil;
        power = tau / rmix;
        if (power > 20.0)
            power = 20.0;
        uva = S * rmix * Math.exp(-power) * d0_d;


        //search for the total ozone at which the modelled clear-sky UV index crosses the given one
        delta1 = 1000.0;
        for (int j = 1; j <= 500; j++) {
            double tot = 200. + (j - 1);
            double X = 1000.0 * (rmi0 / tot);
            uvi = uva * (Math.pow(X, GG) * FF + HH / tot + RJ);
            delta = uvi - uvindex_clear;
            if (delta1 > 0 && delta < 0) {
                tot_o3 = tot;
                System.out.println("TUTAJ");
                System.out.println(tot_o3);
                System.out.println(uvi);
                System.out.println(uvindex_clear);
                break;
            } else {
                delta1 = delta;
                tot1 = tot;

            }

        }

        // As in the other variant: with no crossing while the sun is up, tot_o3 stays 0.
        if (tot_o3 > 0. || rmi0 < 0.)
            tot_o3 = 0.5 * (tot_o3 + tot1);

        //dose
        double dosex = ofset;
        double rmi01, rmix1, power1, X, uva1, uv_all;
        int itimemed = 0;
        double uvi_clear;
        for (int k = 0; k <= 999; k++) {
            hour = hour + 1.0 / 60.0;
            outElSol = solar(irok, julday, hour, rad, pi, rlat, rlon);
            sza = 90. - outElSol;
            //SZA
            if ((sza > 89.9999) || (itimemed > 598)) {
                itimemed = 999;
                System.out.println("Drukuje 2");
                String out = irok + " " + mies + " " + iday + " " + hour0 + " " + tot_o3 + " " + uvindex0 + " " + uvindex + " " + icmf + " " + itimemed + " " + sza0 + " " + sza;
                System.out.println(out);
                break;
            }

            rmi01 = Math.cos(pi * sza / 180.0);
            rmix1 = (1.0 - epsil) * rmi01 + epsil;
            power1 = tau / rmix1;
            X = 1000.0 * rmi01 / tot_o3;
            if (power1 > 20.0)
                power1 = 20.0;
            uva1 = d0_d * S * rmix1 * Math.exp(-power1);
            uvi_clear = uva1 * (Math.pow(X, GG) * FF + HH / tot_o3 + RJ);
            uv_all = uvi_clear * cmf[icmf];
            itimemed++;
            //dose
            dosex += 0.5 * (uv_all + uvindex) * (60.0) * (25.) / 1000.0;
            dose[itimemed - 1] = dosex;
            // Runs after dose[0] is written, so a failed ozone search still leaves one stored step
            // in the array.
            if (tot_o3 < 200.) {
                itimemed = 9998;
                String out = irok + " " + mies + " " + iday + " " + hour0 + " " + tot_o3 + " " + uvindex0 + " " + uvindex + " " + icmf + " " + itimemed + " " + sza0 + " " + sza;
                System.out.println(out);
                break;
            }
            if (dosex > rmed) {
                //dose threshold reached
                String out = irok + " " + mies + " " + iday + " " + hour0 + " " + tot_o3 + " " + uvindex0 + " " + uvindex + " " + icmf + " " + itimemed + " " + sza0 + " " + sza;
                System.out.println(out);
                break;
            } else {
                uvindex = uv_all;
            }
        }
        list.add(itimemed);
        list.add(dose);
        list.add(ofset);

        return list;

    }

    /**
     * calklsday - procedura do wyliczania dnia juliańskiego
     */
    public static int julianday(int iroczek, int imies, int iday) {
        // Day of year from the day each month starts: July 23, 2015 gives 181 + 23 = 204. imies
        // must be 1 to 12.
        int leap[] = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};
        int normy[] = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        // itest is the year modulo 4, and every year divisible by 4 takes the leap table.
        int itest = iroczek - (iroczek / 4) * 4;
        int julian = normy[imies - 1] + iday;

        if (itest == 0) {
            julian = leap[imies - 1] + iday;
        }
        return julian;
    }


    /**
     * solar - program do obliczania elewacji slonca
     **/
    public static double solar(int iyear, int iday, double hour, double rad, double pi, double rlat, double rlong) {
        // Returns elevation in degrees, refraction included. hour is universal time, and east
        // longitude is positive, since local sidereal time adds rlong / 15 to the Greenwich value.
        // delta and leap count whole years and leap days since 1949.
        int delta = iyear - 1949;
        int leap = getIntValue(delta / 4.);
        double twopi = 2. * pi;
        double time;

        // time is a fractional day count relative to the epoch the constants below refer to; it is
        // negative before that epoch.
        time = 32916.5 + delta * 365 + leap + iday + hour / 24.0 - 51545.0;
        // Java's % keeps the sign of the dividend, so negative results are shifted up by 360.
        double rmnlong = (280.460 + 0.9856474 * time) % 360;
        if (rmnlong <= 0.0)
            rmnlong = rmnlong + 360.0;
        double rmnanom = (357.528 + 0.9856003 * time) % 360;
        if (rmnanom < 0.0)
            rmnanom = rmnanom + 360.0;
        rmnanom = rmnanom * rad;
        double eclong = (rmnlong + 1.915 * Math.sin(rmnanom) + 0.020 * Math.sin(2.0 * rmnanom)) % 360;
        if (eclong < 0.0)
            eclong = eclong + 360.0;
        // Obliquity of the ecliptic in degrees, decreasing slowly with time.
        double oblqec = 23.429 - 4e-07 * time;

        eclong = eclong * rad;
        oblqec = oblqec * rad;

        double num = Math.cos(oblqec) * Math.sin(eclong);
        double den = Math.cos(eclong);
        // atan only returns -pi/2 to pi/2, so ra is shifted by pi when den is negative and by 2pi
        // when num is negative.
        double ra = Math.atan(num / den);

        if (den < 0.0)
            ra = ra + pi;
        if (num < 0.0)
            ra = ra + twopi;

        double dec = Math.asin(Math.sin(oblqec) * Math.sin(eclong));
        // Greenwich sidereal time in hours, brought into 0 to 24 the same way as the angles above.
        double gmst = (6.697375 + 0.0657098242 * time + hour) % 24;
        if (gmst < 0.0)
            gmst = gmst + 24.0;
        double lmst = (gmst + rlong / 15.0) % 24;
        if (lmst < 0.0)
            lmst = lmst + 24.0;

        lmst = lmst * 15.0 * rad;

        // The hour angle is wrapped once toward -pi..pi before the spherical formula combines
        // declination, latitude and hour angle.
        double ha = lmst - ra;
        if (ha < -pi)
            ha = ha + twopi;
        else if (ha > pi)
            ha = ha - twopi;

        double d = rlat * rad;
        double el = Math.asin(Math.sin(dec) * Math.sin(d) + Math.cos(dec) * Math.cos(d) * Math.cos(ha));
        el = el / rad;
        double refrac;
        // Refraction in degrees is added to the geometric elevation; below -0.56 degrees it is
        // held at 0.56.
        if (el >= -.560)  //refraction correction
            refrac = 3.51561 * (0.1594 + 0.0196 * el + 2.0e-05 * Math.pow(el, 2)) / (1.0 + 0.505 * el + 0.0845 * Math.pow(el, 2));
        else
            refrac = 0.56;

        el += refrac;
        //Korekta na refrakcje atmosferyczna

        return el;
    }
}
