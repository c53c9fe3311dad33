/*
 * Callback that receives the position passed to onDelete.
 */
package com.zensator.standard.electra.interfaces;

public interface IDeleteItemListener {
    void onDelete(int position);
}
