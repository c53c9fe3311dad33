/*
 * Callback that receives the position passed to onUpdate.
 */
package com.zensator.standard.electra.interfaces;

public interface IUpdateItemListener {
    void onUpdate(int position);
}
