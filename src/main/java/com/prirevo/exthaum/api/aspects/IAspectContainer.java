/*
 * Declares what an aspect holder must offer: get or replace its whole AspectAmounts bag, and
 * check, add or take a single aspect by amount. The bag-wide take and contain forms are marked
 * deprecated.
 */
package com.prirevo.exthaum.api.aspects;

import com.prirevo.exthaum.aspect.Aspect;
import com.prirevo.exthaum.data.AspectAmounts;

public interface IAspectContainer {
    AspectAmounts getAspects();
    void setAspects(AspectAmounts aspects);

    boolean doesContainerAccept(Aspect aspect);
    int addToContainer(Aspect aspect, int amount);
    boolean takeFromContainer(Aspect aspect, int amount);
    @Deprecated
    boolean takeFromContainer(AspectAmounts aspects);
    boolean doesContainerContainAmount(Aspect aspect, int amount);
    @Deprecated
    boolean doesContainerContain(AspectAmounts aspects);
    int containerContains(Aspect aspect);
}
