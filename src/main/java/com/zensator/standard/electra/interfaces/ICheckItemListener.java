/*
 * Callback pair for items being checked or unchecked, each receiving a list of strings.
 */
package com.zensator.standard.electra.interfaces;

import java.util.List;

public interface ICheckItemListener {
    void onCheck(List<String> tels);
    void onUnCheck(List<String> tels);
}
