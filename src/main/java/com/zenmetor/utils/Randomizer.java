/*
 * Draws a pseudo-random integer in a bounded range.
 */
package com.zenmetor.utils;

import java.util.Random;

public class Randomizer {

    public static Integer ReturnRandomNumber(Integer maxValue){

        Random randomNumber = new Random();
        // Gives a value from 0 to maxValue-1; nextInt throws when maxValue is zero or negative.
        return randomNumber.nextInt(maxValue);
    }

}
