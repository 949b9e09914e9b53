package com.solvira.mytrot_minho.common;

/**
 * Declares no methods; implementing it adds no callbacks.
 */
public interface InterfaceSet$OnAdFullManagerListener {
}
