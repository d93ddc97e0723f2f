/*
 * Holds one timer request and turns it into 8051 C source. generateCode converts frequency and
 * time into a count of machine cycles at 12 oscillator periods each, rejects counts below 1, and
 * halves larger counts until they fit the chosen mode's register width while doubling a repeat
 * count. It then hands off to the builder for that mode. For basic-level apps each builder emits
 * only the register values. Otherwise it emits a full program: main enables the interrupts, sets
 * TMOD, loads THx and TLx and starts the timer, and an interrupt routine counts the repeats.
 */
package com.norritec.C8051.timer;

import android.content.Context;

import com.norritec.C8051_tutoriallite.Myapp;
import com.norritec.C8051_tutoriallite.R;

import java.util.Locale;

public class TimerConfig {
    final String mcuName = "8051";
    /**
     * Oscillator frequency in Hz.
     */
    double frequency;
    /**
     * Delay in seconds.
     */
    double time;
    boolean isTimer1;
    int mode;

    /**
     * Mode numbers shared by the switch and the dispatch in generateCode.
     */
    final int mode0 = 0;
    final int mode1 = 1;
    final int mode2 = 2;

    public TimerConfig(double frequency, double time, boolean isTimer1, int mode) {
        this.frequency = frequency;
        this.time = time;
        this.isTimer1 = isTimer1;
        this.mode = mode;
    }


    /**
     * 13-bit timer: TLx takes the low 5 bits, which is why the reload value is split by 32 rather
     * than 256.
     */
    private CodeResult buildMode0Code(Myapp app, double count, int repeatCount) {
        CodeResult result = new CodeResult();

        StringBuilder builder = new StringBuilder();

        if (app.isBasicLevel()) {
            int timerNumber = isTimer1 ? 1 : 0;
            // Example: count 4608 gives 8192 - 4608 = 3584, so TH is 112 and TL is 0.
            int configValue = 8192 - (int) count;
            int highByte = configValue / 32;
            int lowByte = configValue % 32;
            builder.append(String.format("    TH%d = %d\r\n", timerNumber, highByte));
            builder.append(String.format("    TL%d = %d\r\n", isTimer1 ? 1 : 0, lowByte));
            if (repeatCount != 0) {
                builder.append(String.format("    Repeat %d times\r\n", repeatCount));
            }
            result.set(0, builder.toString());
            return result;
        }

        builder.append("#include \"reg51.h\"\r\n\r\n");
        builder.append("// osc freq = " + getFrequencyMhz() + " MHz\r\n");
        builder.append("// timer = " + getTimeText() + "\r\n");
        builder.append("\r\n\r\n");
        if (repeatCount != 0)
            builder.append("unsigned int timerCount = 0;\r\n\r\n");
        builder.append("void main()\r\n");
        builder.append("{\r\n");
        builder.append("    EA = 1 ; // enable interrupt\r\n");

        if (!isTimer1)
            builder.append("    ET0 = 1; // enable timer0 interrupt\r\n");
        else
            builder.append("    ET1 = 1; // enable timer1 interrupt\r\n");
        builder.append("    TMOD |= 0x00; // mode 0\r\n");

        builder.append("\r\n    // timer" + (isTimer1 ? 1 : 0) + ", mode 0\r\n");
        int timerNumber = isTimer1 ? 1 : 0;
        int countValue = (int) count;

        // The full program writes the split as C expressions, so the 8051 compiler evaluates them
        // rather than this code.
        builder.append(String.format("    TH%d = (8192-%d) / 32;\r\n", timerNumber, countValue));
        builder.append(String.format("    TL%d = (8192-%d) %% 32;\r\n", isTimer1 ? 1 : 0, countValue));
        builder.append(String.format("    TR%d = 1; // enable timer\r\n", isTimer1 ? 1 : 0));
        builder.append("    while (1)\r\n");
        builder.append("    {\r\n");
        builder.append("        ;\r\n");
        builder.append("    }\r\n");
        builder.append("}\r\n\r\n");
        // Interrupt number 1 is the timer 0 overflow vector and 3 is timer 1's.
        builder.append(String.format("void T%d_int(void) interrupt %d\r\n", isTimer1 ? 1 : 0, isTimer1 ? 3 : 1));
        builder.append("{\r\n");
        // Modes 0 and 1 do not reload themselves, so the routine rewrites both registers on each
        // overflow.
        builder.append(String.format("    TH%d = (8192-%d) / 32;\r\n", isTimer1 ? 1 : 0, countValue));
        builder.append(String.format("    TL%d = (8192-%d) %% 32;\r\n", isTimer1 ? 1 : 0, countValue));
        // With repeats, a global counter makes the user code run only once every repeatCount
        // overflows, which adds up to the requested delay.
        if (repeatCount == 0) {
            builder.append("    // your code\r\n");
        } else {
            builder.append(String.format("    if (++timerCount == %d)\r\n", repeatCount));
            builder.append("    {\r\n");
            builder.append("          timerCount = 0;\r\n");
            builder.append("          // your code\r\n");
            builder.append("    }\r\n");

        }

        builder.append("}\r\n\r\n");

        result.set(0, builder.toString());
        return result;
    }

    /**
     * 16-bit timer: the reload value is split into high and low bytes.
     */
    private CodeResult buildMode1Code(Myapp app, double count, int repeatCount)
    {
        CodeResult result = new CodeResult();

        StringBuilder builder = new StringBuilder();

        if (app.isBasicLevel()) {
            int timerNumber = isTimer1 ? 1 : 0;
            // Example: count 4608 gives 65536 - 4608 = 60928, so TH is 238 and TL is 0.
            int configValue = 65536 - (int) count;
            int highByte = configValue / 256;
            int lowByte = configValue % 256;
            builder.append(String.format("    TH%d = %d;\r\n", timerNumber, highByte));
            builder.append(String.format("    TL%d = %d;\r\n", isTimer1 ? 1 : 0, lowByte));
            if (repeatCount != 0) {
                builder.append(String.format("    Repeat %d times\r\n", repeatCount));
            }
            result.set(0, builder.toString());
            return result;
        }

        builder.append("#include \"reg51.h\"\r\n\r\n");
        builder.append("// osc freq = " + getFrequencyMhz() + " MHz\r\n");
        builder.append("// timer = " + getTimeText() + "\r\n");
        builder.append("\r\n\r\n");
        if (repeatCount != 0)
            builder.append("unsigned int timerCount = 0;\r\n\r\n");
        builder.append("void main()\r\n");
        builder.append("{\r\n");
        builder.append("    EA = 1 ; // enable interrupt\r\n");

        if (!isTimer1)
            builder.append("    ET0 = 1; // enable timer0 interrupt\r\n");
        else
            builder.append("    ET1 = 1; // enable timer1 interrupt\r\n");
        // TMOD keeps timer 1's mode in its high nibble, hence 0x10 for timer 1 and 0x01 for timer
        // 0.
        if (!isTimer1)
            builder.append("    TMOD |= 0x01; // mode 1\r\n");
        else
            builder.append("    TMOD |= 0x10; // mode 1\r\n");

        builder.append("\r\n    // timer" + (isTimer1 ? 1 : 0) + ", mode 1\r\n");
        int timerNumber = isTimer1 ? 1 : 0;
        int countValue = (int) count;

        builder.append(String.format("    TH%d = (65536-%d) / 256;\r\n", timerNumber, countValue));
        builder.append(String.format("    TL%d = (65536-%d) %% 256;\r\n", isTimer1 ? 1 : 0, countValue));
        builder.append(String.format("    TR%d = 1; // enable timer\r\n", isTimer1 ? 1 : 0));
        builder.append("    while (1)\r\n");
        builder.append("    {\r\n");
        builder.append("        ;\r\n");
        builder.append("    }\r\n");
        builder.append("}\r\n\r\n");
        builder.append(String.format("void T%d_int(void) interrupt %d\r\n", isTimer1 ? 1 : 0, isTimer1 ? 3 : 1));
        builder.append("{\r\n");
        builder.append(String.format("    TH%d = (65536-%d) / 256;\r\n", isTimer1 ? 1 : 0, countValue));
        builder.append(String.format("    TL%d = (65536-%d) %% 256;\r\n", isTimer1 ? 1 : 0, countValue));
        if (repeatCount == 0) {
            builder.append("    // your code\r\n");
        } else {
            builder.append(String.format("    if (++timerCount == %d)\r\n", repeatCount));
            builder.append("    {\r\n");
            builder.append("          timerCount = 0;\r\n");
            builder.append("          // your code\r\n");
            builder.append("    }\r\n");

        }

        builder.append("}\r\n\r\n");
        result.set(0, builder.toString());
        return result;
    }

    /**
     * 8-bit auto-reload timer: TH holds the reload value and TL counts, so both get the same
     * number.
     */
    private CodeResult buildMode2Code(Myapp app, double count, int repeatCount) {
        CodeResult result = new CodeResult();

        StringBuilder builder = new StringBuilder();

        if (app.isBasicLevel()) {
            int timerNumber = isTimer1 ? 1 : 0;
            // Example: the default 5 ms at 11.0592 MHz has 4608 cycles, which generateCode reduces
            // to 144 with 32 repeats, giving 256 - 144 = 112 for both registers.
            int configValue = 256 - (int) count;
            int highByte = configValue;
            int lowByte = configValue;
            builder.append(String.format("    TH%d = %d;\r\n", timerNumber, highByte));
            builder.append(String.format("    TL%d = %d;\r\n", isTimer1 ? 1 : 0, lowByte));
            if (repeatCount != 0) {
                builder.append(String.format("    Repeat %d times\r\n", repeatCount));
            }
            result.set(0, builder.toString());
            return result;
        }

        builder.append("#include \"reg51.h\"\r\n\r\n");
        builder.append("// osc freq = " + getFrequencyMhz() + " MHz\r\n");
        builder.append("// timer = " + getTimeText() + "\r\n");
        builder.append("\r\n\r\n");
        if (repeatCount != 0)
            builder.append("unsigned int timerCount = 0;\r\n\r\n");
        builder.append("void main()\r\n");
        builder.append("{\r\n");
        builder.append("    EA = 1 ; // enable interrupt\r\n");

        if (!isTimer1)
            builder.append("    ET0 = 1; // enable timer0 interrupt\r\n");
        else
            builder.append("    ET1 = 1; // enable timer1 interrupt\r\n");
        if (!isTimer1)
            builder.append("    TMOD |= 0x02; // mode 2\r\n");
        else
            builder.append("    TMOD |= 0x20; // mode 2\r\n");

        builder.append("\r\n    // timer" + (isTimer1 ? 1 : 0) + ", mode 2\r\n");
        int timerNumber = isTimer1 ? 1 : 0;
        int countValue = (int) count;

        builder.append(String.format("    TH%d = (256 - %d);\r\n", timerNumber, countValue));
        builder.append(String.format("    TL%d = (256 - %d);\r\n", isTimer1 ? 1 : 0, countValue));
        builder.append(String.format("    TR%d = 1; // enable timer\r\n", isTimer1 ? 1 : 0));
        builder.append("    while (1)\r\n");
        builder.append("    {\r\n");
        builder.append("        ;\r\n");
        builder.append("    }\r\n");
        builder.append("}\r\n\r\n");
        builder.append(String.format("void T%d_int(void) interrupt %d\r\n", isTimer1 ? 1 : 0, isTimer1 ? 3 : 1));
        builder.append("{\r\n");
        // No register reload is written here because mode 2 copies THx into TLx in hardware on
        // overflow.
        if (repeatCount == 0) {
            builder.append("    // your code\r\n");
        } else {
            builder.append(String.format("    if (++timerCount == %d)\r\n", repeatCount));
            builder.append("    {\r\n");
            builder.append("          timerCount = 0;\r\n");
            builder.append("          // your code\r\n");
            builder.append("    }\r\n");

        }

        builder.append("}\r\n\r\n");
        result.set(0, builder.toString());
        return result;
    }

    /**
     * Returns an error result with code -1 and a string resource when the count is below one
     * cycle. Otherwise it returns the builder's output, which always has error code 0.
     */
    public CodeResult generateCode(Context context, Myapp app) {
        CodeResult result = new CodeResult();
        int maxRegisterValue = 0;
        switch (mode) {
            case mode0:
                maxRegisterValue = 8192;
                break;
            case mode1:
                maxRegisterValue = 65536;
                break;
            case mode2:
                maxRegisterValue = 256;
                break;
        }

        // Machine cycles for the delay: 11059200 / 12 * 0.005 = 4608.
        double count = frequency / 12 * time;
        // Nothing is generated for delays shorter than one machine cycle.
        if (count < 1.0) {
            result.set(-1, context.getString(R.string.err_count_less_than_1_error));
            return result;
        }

        // halve the count until it fits the timer register, doubling the repeat count each time
        int repeatCount = 0;
        // repeatCount stays 0 when the count already fits. Example for mode 2 with 4608: 2304,
        // 1152, 576, 288, 144 after five halvings, so repeatCount ends at 32. Halving can leave a
        // fraction, such as 921.6 becoming 230.4, which the builders truncate to 230.
        if (count > maxRegisterValue) {
            repeatCount = 1;
            while (count > maxRegisterValue) {
                count /= 2;
                repeatCount *= 2;
            }
        }


        if (mode == mode0)
            return buildMode0Code(app, count, repeatCount);
        if (mode == mode1)
            return buildMode1Code(app, count, repeatCount);
        // Any mode other than 0 or 1 falls through to the mode 2 builder.
        return buildMode2Code(app, count, repeatCount);
    }

    public String getFrequencyMhz() {
        // Four decimals in the default locale, such as 11.0592 for 11059200 Hz.
        return String.format(Locale.getDefault(), "%.4f", frequency / 1e6);
    }

    /**
     * Chooses the unit by size: 2 gives "2.000000 sec", 0.005 gives "5.000 ms", and 0.001 or less
     * is shown in microseconds, so exactly 0.001 gives "1000.000 us".
     */
    public String getTimeText() {
        if (time >= 1) {
            return String.format("%f sec", time);
        } else if (time > 1.0e-3) {
            return String.format("%.3f ms", time * 1e3);
        } else {
            return String.format("%.3f us", time * 1e6);
        }
    }
}
