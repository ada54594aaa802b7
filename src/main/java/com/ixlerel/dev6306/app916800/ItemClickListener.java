/*
 * A single-method callback that carries only the tapped adapter position, with no view or item.
 */
package com.ixlerel.dev6306.app916800;

/**
 * Told which adapter position was tapped.
 */
public interface ItemClickListener {

    void onItemClick(int position);
}
