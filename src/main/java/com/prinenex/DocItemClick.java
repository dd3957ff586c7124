/*
 * Hands an app_no to its implementer; Design opens DocName with it.
 */
package com.prinenex;

public interface DocItemClick {

    public void onClick(String app_no);
}
