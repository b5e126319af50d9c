package com.prirevo.exthaum.api.aspects;

import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.data.AspectAmounts;

/**
 * Amounts travel as AspectAmounts; the deprecated overloads take a whole bag, the others one
 * aspect at a time.
 */
public interface IAspectContainer {
    AspectAmounts getAspects();
    void setAspects(AspectAmounts aspects);

    boolean doesContainerAccept(Aspect tag);
    int addToContainer(Aspect tag, int amount);
    boolean takeFromContainer(Aspect tag, int amount);
    @Deprecated
    boolean takeFromContainer(AspectAmounts ot);
    boolean doesContainerContainAmount(Aspect tag, int amount);
    @Deprecated
    boolean doesContainerContain(AspectAmounts ot);
    int containerContains(Aspect tag);
}
