/*
 * Callback that reports a clicked item by its list position.
 */
package com.prinenex;

public interface mytrademark_interface {
    public void onClick(int position);
}
