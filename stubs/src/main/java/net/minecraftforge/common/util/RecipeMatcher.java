// Plain stand-in of net.minecraftforge.common.util.RecipeMatcher, written from the mod's calls.
package net.minecraftforge.common.util;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public final class RecipeMatcher {
    private RecipeMatcher() {}

    /**
     * Pairs every input with its own test. Returns, per input, the index of the test it was given,
     * or null when the sizes differ or no such one-to-one pairing exists.
     */
    public static <T> int[] findMatches(List<T> inputs, List<? extends Predicate<T>> tests) {
        int n = inputs.size();
        if (n != tests.size()) return null;
        boolean[][] fits = new boolean[n][n];
        for (int i = 0; i < n; i++)
            for (int t = 0; t < n; t++)
                fits[i][t] = tests.get(t).test(inputs.get(i));
        int[] inputOfTest = new int[n];
        Arrays.fill(inputOfTest, -1);
        for (int i = 0; i < n; i++) {
            if (!augment(i, fits, inputOfTest, new boolean[n])) return null;
        }
        int[] testOfInput = new int[n];
        for (int t = 0; t < n; t++) testOfInput[inputOfTest[t]] = t;
        return testOfInput;
    }

    // Kuhn's augmenting path: give input i a test, moving earlier inputs to other tests if needed.
    private static boolean augment(int i, boolean[][] fits, int[] inputOfTest, boolean[] seen) {
        for (int t = 0; t < inputOfTest.length; t++) {
            if (!fits[i][t] || seen[t]) continue;
            seen[t] = true;
            if (inputOfTest[t] < 0 || augment(inputOfTest[t], fits, inputOfTest, seen)) {
                inputOfTest[t] = i;
                return true;
            }
        }
        return false;
    }
}
