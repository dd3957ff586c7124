/*
 * Callback for a tap that carries an application number and a count, both as strings.
 */
package com.prinenex;

public interface ShowDocClick {
    void onClick(String app_no,String app_count);
}
