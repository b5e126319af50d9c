/*
 * An aspect container that can also report whether it is blocked.
 */
package com.prirevo.exthaum.api.aspects;

public interface IAspectSource extends IAspectContainer{

    boolean isBlocked();

}
