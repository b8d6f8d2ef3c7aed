/*
 * Mutable holder for one date-time split into day, month, year, hour, minute and second.
 */
package me.MelteNex.ZeRi;

class JD_DateFormat {
    public int D;
    public int M;
    public int Y;
    public int h;
    public int m;
    public int s;
}
