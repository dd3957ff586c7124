package com.prinenex;

/**
 * Callback carrying the tapped row's position, id, name and service.
 */
public interface TmSerachEditInterface {
    void onClick(int position, int id, String name, String service);
}
