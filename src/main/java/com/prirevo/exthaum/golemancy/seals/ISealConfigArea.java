package com.prirevo.exthaum.golemancy.seals;

//marker for seals with a configurable work area
public interface ISealConfigArea
{
}
