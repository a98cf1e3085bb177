package com.ralnoro.drugdev.remote.repository;

/**
 * The Container represents either directories or
 * collections in systems such as WebDAV. They are marked 
 * by this interface in the Tree structure mainly to 
 * differentiate them from Files.
 * 
 */
public interface Container extends Node {
}
