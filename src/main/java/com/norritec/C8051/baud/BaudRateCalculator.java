/*
 * Computes the timer reload value for an 8051 UART baud rate and formats it as display text,
 * together with the actual rate it produces and the percent error. The caller sets freqHz,
 * baudRate and the two flags, then calls calculate. calculate uses the TH1 formula for timer 1 or
 * the RCAP2 formula for timer 2 and returns a CalcResult with status 0 on success or -1 when no
 * value fits. baudFromIndex and baudIndex convert between spinner positions and rates, and they
 * agree on the seven listed rates.
 */
package com.norritec.C8051.baud;

import android.content.Context;

import com.norritec.C8051_tutoriallite.R;

import java.util.Locale;

public class BaudRateCalculator {
     double freqHz; //in Hz
     int baudRate;
     boolean timer1Selected; //true if timer1 is selected
     boolean smod1Selected; //true if smod1 is selected
     final String mcuName = "8051";

    public BaudRateCalculator(boolean timer1Selected, boolean smod1Selected, double freqHz, int baudRate) {
        this.timer1Selected = timer1Selected;
        this.smod1Selected = smod1Selected;
        this.freqHz = freqHz;
        this.baudRate = baudRate;
    }

    /**
     * Get baud rate from spinner index. An unknown index gives 2400.
     */
    public static int baudFromIndex(int index) {
        switch (index) {
            case 0:
                return 2400;
            case 1:
                return 4800;
            case 2:
                return 9600;
            case 3:
                return 19200;
            case 4:
                return 38400;
            case 5:
                return 57600;
            case 6:
                return 115200;
            default:
                return 2400;
        }
    }

    public CalcResult calculate(Context context) {
        CalcResult result = new CalcResult();
        StringBuilder sb = new StringBuilder();
        // SMOD doubles the timer 1 rate, so it enters the formula as a factor of 1 or 2.
        int smod_select = smod1Selected ? 2 : 1;

        if (timer1Selected) {
            // The int cast truncates the quotient: 11.0592 MHz at 9600 baud gives 11059200 / 384 /
            // 9600 = 3, so TH1 = 253 (0xFD), or 250 when SMOD is set.
            int th = 256 - (int) ((smod_select * (freqHz) / 32 / 12 / baudRate));

            double actual_baud = 0;
            double error_percent = 0;

            // A th of 256 means the quotient truncated to 0, as with 115200 baud at 11.0592 MHz
            // (28800 / 115200 = 0.25). The error step, where 256 - th would be zero, is skipped,
            // and the range check below rejects the value.
            if (th != 256) {
                actual_baud = (smod_select * freqHz / 32 / 12) / (256 - th);
                error_percent = Math.abs(actual_baud - baudRate) / baudRate * 100;
                // Truncation can leave a large error: 12 MHz at 19200 baud gives 31250 / 19200 =
                // 1.63, which truncates to 1, so TH1 = 255 and the actual rate is 31250 baud. That
                // is about 62.8 % off, so the value is rejected.
                if (error_percent > 10) {
                    sb.append(context.getString(R.string.no_value_th) + " " + baudRate);
                    result.setResult(-1, sb.toString());
                    return result;
                }
            }

            // TH1 is an 8-bit register
            if (th < 0 || th >= 256) {
                sb.append(context.getString(R.string.no_value_th) + " " + baudRate);
                result.setResult(-1, sb.toString());
                return result;
            } else {
                sb.append("TH1 = " + th + (String.format(" (0x%X) ", th)) + "\r\n");
                sb.append(context.getString(R.string.actual_baud) + " = " + String.format(Locale.getDefault(), "%.2f", actual_baud) + "\r\n");
                sb.append(context.getString(R.string.error_in_percent) + " = " + String.format(Locale.getDefault(), "%.2f", error_percent) + " %");
                result.setResult(0, sb.toString());
                return result;
            }
        } else {
            // Timer 2 divides by 32 only, without the factor of 12: 11.0592 MHz at 9600 baud gives
            // 345600 / 9600 = 36, so RCAP2 = 65500 (0xFFDC) with no error.
            int rcap2 = 65536 - (int) ((freqHz / 32 / baudRate));
            // A quotient below 1 truncates to 0 and gives 65536, which this range check rejects
            // before dividing by 65536 - rcap2.
            if (rcap2 >= 0 && rcap2 < 65536) {
                double actual_baud = (freqHz / 32) / (65536 - rcap2);
                double error_percent = Math.abs(actual_baud - baudRate) / baudRate * 100;
                if (error_percent > 10) {
                    sb.append(context.getString(R.string.no_value_rcap2) + " " + baudRate);
                    result.setResult(-1, sb.toString());
                    return result;
                }
                sb.append("RCAP2 = " + rcap2 + (String.format(" (0x%X) ", rcap2)) + "\r\n");
                sb.append(context.getString(R.string.actual_baud) + " = " + String.format(Locale.getDefault(), "%.2f", actual_baud) + "\r\n");
                sb.append(context.getString(R.string.error_in_percent) + " = " + String.format(Locale.getDefault(), "%.2f", error_percent) + " %");
                result.setResult(0, sb.toString());
                return result;
            } else {
                sb.append(context.getString(R.string.no_value_rcap2) + " " + baudRate);
                result.setResult(-1, sb.toString());
                return result;
            }
        }
    }

    /**
     * Find the spinner index for the current baud rate.
     */
    public int baudIndex() {
        // Unknown rates fall back to position 0, which baudFromIndex maps to 2400, the same
        // default it uses for unknown positions.
        switch (baudRate) {
            case 2400:
                return 0;
            case 4800:
                return 1;
            case 9600:
                return 2;
            case 19200:
                return 3;
            case 38400:
                return 4;
            case 57600:
                return 5;
            case 115200:
                return 6;
            default:
                return 0;
        }
    }

    public String frequencyText() {
        // Formats the frequency in MHz with four decimals, so 11.0592e6 becomes 11.0592, using the
        // default locale.
        return String.format(Locale.getDefault(), "%.4f", freqHz / 1000000);
    }



}
