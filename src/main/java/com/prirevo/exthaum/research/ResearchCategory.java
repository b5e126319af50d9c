package com.prirevo.exthaum.research;

import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.data.AspectAmounts;

import java.util.Map;

/**
 * A research category: its id and the formula that turns an observed aspect profile into raw
 * OBSERVATION points for it.
 */
public final class ResearchCategory {

    private final String id;
    /** Weight per aspect; aspects not named pay nothing. */
    private final Map<Aspect, Integer> formula;

    public ResearchCategory(String id, Map<Aspect, Integer> formula) {
        this.id = id;
        this.formula = formula;
    }

    public String id() {
        return id;
    }

    /** Raw points: the profile's amount of each formula aspect times its weight, summed. */
    public int applyFormula(AspectAmounts aspects) {
        int raw = 0;
        for (Map.Entry<Aspect, Integer> e : formula.entrySet()) {
            // E.g. weights {A: 2, B: 3} on a profile of 4 A and 1 B pay 4*2 + 1*3 = 11 raw.
            raw += aspects.get(e.getKey()) * e.getValue();
        }
        return raw;
    }
}
