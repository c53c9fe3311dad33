/*
 * Callback that receives the position of a clicked item.
 */
package com.zensator.standard.electra.interfaces;

public interface IClickItemListener {
    void onClick(int position);
}
