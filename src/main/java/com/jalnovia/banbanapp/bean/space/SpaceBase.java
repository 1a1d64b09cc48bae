package com.jalnovia.banbanapp.bean.space;

/**
 * Envelope of the spaces (space_api) service; data is null when nothing came back.
 */
public class SpaceBase<T> {
    public T data;
}
