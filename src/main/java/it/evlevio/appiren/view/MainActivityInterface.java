/*
 * Lets a screen switch its back control on or off.
 */
package it.evlevio.appiren.view;

public interface MainActivityInterface {
    void showBack(boolean visible);
}
