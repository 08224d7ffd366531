/*
 * Single-method callback that receives the position of a clicked item.
 */
package com.dramefen.mypasswords.settings;

interface ProgressCallback {

    void onItemClick(int position);

}
