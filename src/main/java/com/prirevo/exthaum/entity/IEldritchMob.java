package com.prirevo.exthaum.entity;

/** Marker interface for eldritch mobs. */
public interface IEldritchMob {
}
