package com.prirevo.exthaum.api.aspects;

import com.prirevo.exthaum.aspect.Aspect;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;

/**
 * Every query except setSuction and getMinimumSuction takes a face. getSuctionType and
 * getEssentiaType may return null.
 */
public interface IEssentiaTransport {

    //Can this block connect to essentia pipes
    boolean isConnectable(Direction face);

    //In from pipe into this block
    boolean canInputFrom(Direction face);
    //Out of this block into pipe
    boolean canOutputTo(Direction face);

    /**
     * Unlike its getters, suction is set without a face.
     */
    void setSuction(Aspect aspect, int amount);

    @Nullable
    Aspect getSuctionType(Direction face);
    int     getSuctionAmount(Direction face);

    int     takeEssentia(Aspect aspect, int amount, Direction face);
    int     addEssentia(Aspect aspect, int amount, Direction face);
    @Nullable
    Aspect  getEssentiaType(Direction face);
    int     getEssentiaAmount(Direction face);

    int 	getMinimumSuction();
}
