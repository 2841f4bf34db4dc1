package com.kunminx.puremusic.a_util;

import java.util.Random;

public class A_ProbabilityGenerateUtil {
    private static final Random RANDOM = new Random();

    /**
     * True with the given chance in percent: 0 never, 100 always.
     */
    public static boolean generateProbability(int percent) {
        return RANDOM.nextInt(100) < percent;
    }
}
